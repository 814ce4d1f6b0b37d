package unnamed;

public class Latitude extends Coordinate {

  public static final Latitude DEFAULT = new Latitude();
  public static final Latitude ZERO = new Latitude(0, 0, 0, true);

  public Latitude() {
  }

  public Latitude(double Radians) {
    super(Radians);
  }

  public Latitude(int Degrees, int Minutes, boolean Sign) {
    this(Degrees, Minutes, 0, Sign);
  }

  public Latitude(int Degrees, int Minutes, int Seconds, boolean Sign) {
    super(Degrees, Minutes, Seconds, Sign);
  }

  /**
   * Set angle value in radians, folded into the range -PI/2 .. PI/2
   */
  public void setRadians(double Radians) {
    Radians %= 2 * Math.PI;
    while (Radians < -Math.PI / 2)
      Radians = -Math.PI - Radians;
    while (Radians > Math.PI / 2)
      Radians = Math.PI - Radians;
    super.setRadians(Radians);
  }

  public String toString() {
    return LatitudeDegreeFormat.getInstance().format(this);
  }
}
