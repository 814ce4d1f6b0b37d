package unnamed;

public abstract class SiteUpdateTask implements Runnable {
    public SiteUpdateTask(boolean first, boolean second) {
        this.firstFlag = first;
        this.secondFlag = second;
    }

    public boolean firstFlag = false;
    public boolean secondFlag = false;
}
