package unnamed;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

public class DJClosure13 extends HierarchyBoundsAdapter {
    private final ChartPanel panel;

    public DJClosure13(ChartPanel panel) {
        this.panel = panel;
    }

    public void ancestorResized(HierarchyEvent e) {
        ChartPanel.updateLayout(panel);
        ChartPanel.getScrollPane(panel).revalidate();
    }
}
