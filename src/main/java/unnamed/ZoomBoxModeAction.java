/*
 * Flips the map panel's zoom-box mode through the static MapPanel.toggleZoomBoxMode each time the
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ZoomBoxModeAction extends LocalizedAction {
    private final MapPanel panel;

    public ZoomBoxModeAction(MapPanel panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        MapPanel.toggleZoomBoxMode(panel);
    }
}
