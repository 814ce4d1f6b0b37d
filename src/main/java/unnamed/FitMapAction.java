/*
 * Asks the map panel to fit its view to the window, and leaves the popup point untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class FitMapAction extends LocalizedAction {
    private final MapPanel panel;

    public FitMapAction(MapPanel panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.fitToWindow();
    }
}
