/*
 * A Coordinate for latitude whose constructors pass radians, or degrees, minutes, seconds and
 * sign, to Coordinate and whose toString formats with LatitudeDegreeFormat. DEFAULT uses the
 * no-argument constructor.
 */
package unnamed;

public class Latitude extends Coordinate {

  public static final Latitude DEFAULT = new Latitude();
  public static final Latitude ZERO = new Latitude(0, 0, 0, true);

  public Latitude() {
  }

  public Latitude(double radians) {
    super(radians);
  }

  public Latitude(int degrees, int minutes, boolean positive) {
    this(degrees, minutes, 0, positive);
  }

  public Latitude(int degrees, int minutes, int seconds, boolean positive) {
    super(degrees, minutes, seconds, positive);
  }

  /**
   * Set angle value in radians, folded into the range -PI/2 .. PI/2
   */
  public void setRadians(double radians) {
    // Reduced modulo 2 PI, then mirrored back across the exceeded bound: 2.0 becomes PI - 2.0,
    // about 1.14, and -2.0 becomes -PI + 2.0.
    radians %= 2 * Math.PI;
    while (radians < -Math.PI / 2)
      radians = -Math.PI - radians;
    while (radians > Math.PI / 2)
      radians = Math.PI - radians;
    super.setRadians(radians);
  }

  public String toString() {
    return LatitudeDegreeFormat.getInstance().format(this);
  }
}
