package unnamed;

public class MapSitesWorker extends SiteUpdateTask {
    private final ChartStyle panel;

    public MapSitesWorker(ChartStyle panel, boolean gather, boolean sort) {
        super(gather, sort);
        this.panel = panel;
    }

    public synchronized void run() {
        if (!ChartStyle.gatherSites(panel, this.gather)) {
            return;
        }
        if (!ChartStyle.sortSites(panel, this.sort)) {
            return;
        }
        if (Thread.interrupted()) {
            return;
        }
        ChartStyle.redraw(panel, false, false);
    }
}
