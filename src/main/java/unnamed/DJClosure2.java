package unnamed;

public abstract class DJClosure2 implements Runnable {
    public DJClosure2(boolean first, boolean second) {
        this.firstFlag = first;
        this.secondFlag = second;
    }

    public boolean firstFlag = false;
    public boolean secondFlag = false;
}
