package unnamed;

public class MapSitesWorker extends SiteUpdateTask {
    private final ChartStyle panel;

    public MapSitesWorker(ChartStyle panel, boolean first, boolean second) {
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
