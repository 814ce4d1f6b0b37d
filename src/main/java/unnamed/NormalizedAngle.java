package unnamed;

public class NormalizedAngle extends Coordinate {

  public static final NormalizedAngle DEFAULT = new NormalizedAngle();
  public static final NormalizedAngle ZERO = new NormalizedAngle(0, 0, 0, true);

  public NormalizedAngle() {
  }

  public NormalizedAngle(double Radians) {
    super(Radians);
  }

  public NormalizedAngle(int Degrees, int Minutes, boolean Sign) {
    this(Degrees, Minutes, 0, Sign);
  }

  public NormalizedAngle(int Degrees, int Minutes, int Seconds, boolean Sign) {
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
    return Formats.getInstance().format(this);
  }
}
