package unnamed;

public class DJClosure4 extends DJClosure2 {
    private final ChartStyle panel;

    public DJClosure4(ChartStyle panel, boolean first, boolean second) {
        super(first, second);
        this.panel = panel;
    }

    public synchronized void run() {
        if (!ChartStyle.checkFirst(panel, this.firstFlag)) {
            return;
        }
        if (!ChartStyle.checkSecond(panel, this.secondFlag)) {
            return;
        }
        if (Thread.interrupted()) {
            return;
        }
        ChartStyle.redraw(panel, false, false);
    }
}
