package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class AllSitesAction extends LocalizedAction {
    private final ChartStyle panel;

    public AllSitesAction(ChartStyle panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            ChartStyle.setPopupPoint(panel, (Point) null);
        }
        ChartStyle.showAllSites(panel);
    }
}
