/*
 * Opens the map panel's popup menu where the mouse was clicked. The point is recorded on the panel
 * first.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MapPopupListener extends MouseAdapter {
    private final MapPanel panel;

    public MapPopupListener(MapPanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        handlePopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        handlePopup(e);
    }

    public void handlePopup(MouseEvent e) {
        // Both press and release are checked, because the popup trigger comes on press on some
        // platforms and on release on others.
        if (e.isPopupTrigger()) {
            panel.setPopupPoint(e.getPoint());
            panel.showPopupMenu(e.getX(), e.getY());
        }
    }
}
