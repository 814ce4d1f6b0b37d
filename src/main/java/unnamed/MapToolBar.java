/*
 * Closing the toolbar's window is routed to the map panel, which hides the toolbar with its second
 * flag set to true.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class MapToolBar extends AppToolBar {
    private final MapPanel panel;

    public MapToolBar(MapPanel panel, MainFrame frame, String titleKey, String helpId) {
        super(frame, titleKey, helpId);
        this.panel = panel;
    }

    @Override
    public void onWindowClosing(WindowEvent e) {
        panel.setToolBarVisible(false, true);
    }
}
