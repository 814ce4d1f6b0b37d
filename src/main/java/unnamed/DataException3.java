package unnamed;

public final class DataException3 extends Exception {
}
