package unnamed;

public class DJClosure4 extends DJClosure2 {
    private final ChartPanel panel;

    public DJClosure4(ChartPanel panel, boolean first, boolean second) {
        super(first, second);
        this.panel = panel;
    }

    public synchronized void run() {
        if (!ChartPanel.checkFirst(panel, this.firstFlag)) {
            return;
        }
        if (!ChartPanel.checkSecond(panel, this.secondFlag)) {
            return;
        }
        if (Thread.interrupted()) {
            return;
        }
        ChartPanel.redraw(panel, false, false);
    }
}
