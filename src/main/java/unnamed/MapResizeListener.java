package unnamed;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

public class MapResizeListener extends HierarchyBoundsAdapter {
    private final ChartStyle panel;

    public MapResizeListener(ChartStyle panel) {
        this.panel = panel;
    }

    public void ancestorResized(HierarchyEvent e) {
        ChartStyle.updateLayout(panel);
        ChartStyle.getScrollPane(panel).revalidate();
    }
}
