/*
 * Recentres the map panel's view. A toolbar button press first clears the stored popup point.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class CentreMapAction extends LocalizedAction {
    private final MapPanel panel;

    public CentreMapAction(MapPanel panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Only a JButton source clears the popup point; any other source leaves it set.
        if (e.getSource() instanceof JButton) {
            panel.setPopupPoint(null);
        }
        panel.centreView();
    }
}
