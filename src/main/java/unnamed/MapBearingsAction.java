/*
 * Repaints the map panel's canvas, reached through the static MapPanel.getCanvas accessor, and
 * does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class MapBearingsAction extends LocalizedAction {
    private final MapPanel panel;

    public MapBearingsAction(MapPanel panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        MapPanel.getCanvas(panel).repaint();
    }
}
