package unnamed;

/**
* Exception thrown when data bounds are violated.
*/
public final class BoundsException extends Exception {
  private final double low;
  private final double high;

  public BoundsException(String message, double lo, double hi) {
    super(message);
    this.low = lo;
    this.high = hi;
  }

}
