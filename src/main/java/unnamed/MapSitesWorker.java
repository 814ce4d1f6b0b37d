/*
 * Gathers the panel's sites, then sorts them, then redraws the map. It stops early if either step
 * returns false or the thread was interrupted.
 */
package unnamed;

public class MapSitesWorker extends SiteUpdateTask {
    private final MapPanel panel;

    public MapSitesWorker(MapPanel panel, boolean gather, boolean sort) {
        super(gather, sort);
        this.panel = panel;
    }

    public synchronized void run() {
        if (!MapPanel.gatherSites(panel, this.gather)) {
            return;
        }
        if (!MapPanel.sortSites(panel, this.sort)) {
            return;
        }
        // Thread.interrupted also clears the interrupt flag.
        if (Thread.interrupted()) {
            return;
        }
        MapPanel.redraw(panel, false, false);
    }
}
