package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DJClosure16 extends MouseAdapter {
    private final ChartPanel panel;

    public DJClosure16(ChartPanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        handlePopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        handlePopup(e);
    }

    public void handlePopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ChartPanel.setPopupPoint(panel, e.getPoint());
            boolean enabled = ChartPanel.hasSelection(panel, ChartPanel.getSelection(panel));
            ChartPanel.getCutItem(panel).setEnabled(enabled);
            ChartPanel.getDeleteItem(panel).setEnabled(enabled && ChartPanel.getRenameItem(panel).isEnabled());
            ChartPanel.getNewItem(panel).setEnabled(enabled && ChartPanel.getEditItem(panel).isEnabled());
            panel.showPopupMenu(e.getX(), e.getY());
        }
    }
}
