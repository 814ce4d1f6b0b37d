/*
 * Base runnable holding two public flags, gather and sort, which subclasses read when they run.
 */
package unnamed;

public abstract class SiteUpdateTask implements Runnable {
    public SiteUpdateTask(boolean gather, boolean sort) {
        this.gather = gather;
        this.sort = sort;
    }

    public boolean gather = false;
    public boolean sort = false;
}
