/*
 * When any ancestor is resized, recomputes the map panel's layout and then revalidates its scroll
 * pane so the scrollbars follow.
 */
package unnamed;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

public class MapResizeListener extends HierarchyBoundsAdapter {
    private final MapPanel panel;

    public MapResizeListener(MapPanel panel) {
        this.panel = panel;
    }

    public void ancestorResized(HierarchyEvent e) {
        panel.updateLayout();
        panel.getScrollPane().revalidate();
    }
}
