/*
 * Makes the map panel show every site. A toolbar button press first clears the panel's stored
 * popup point.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class AllSitesAction extends LocalizedAction {
    private final MapPanel panel;

    public AllSitesAction(MapPanel panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Only a JButton source clears the popup point; any other source keeps it.
        if (e.getSource() instanceof JButton) {
            panel.setPopupPoint(null);
        }
        panel.showAllSites();
    }
}
