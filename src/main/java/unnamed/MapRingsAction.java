/*
 * Repaints the map panel's canvas through MapPanel.getCanvas on each firing, with no other effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class MapRingsAction extends LocalizedAction {
    private final MapPanel panel;

    public MapRingsAction(MapPanel panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        MapPanel.getCanvas(panel).repaint();
    }
}
