/*
 * Tells the map panel to show the selected sites. Unlike the all-sites action, it leaves the popup
 * point as it is.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SelectedSitesAction extends LocalizedAction {
    private final MapPanel panel;

    public SelectedSitesAction(MapPanel panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.showSelectedSites();
    }
}
