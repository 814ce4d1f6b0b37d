package unnamed;

/**
* Exception thrown when data bounds are violated.
*/
public final class BoundsException extends Exception {
  private final double low;
  private final double high;

  public BoundsException(String message, double low, double high) {
    super(message);
    this.low = low;
    this.high = high;
  }

}
