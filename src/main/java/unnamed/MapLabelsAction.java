/*
 * Repaints the map panel's canvas when fired. Unlike the string-icon actions, its constructor
 * takes an Icon object.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class MapLabelsAction extends LocalizedAction {
    private final MapPanel panel;

    public MapLabelsAction(MapPanel panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        MapPanel.getCanvas(panel).repaint();
    }
}
