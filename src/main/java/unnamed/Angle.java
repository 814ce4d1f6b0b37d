/*
 * Keeps an angle in radians, normalized into [0, 2π). The constructor converts from degrees only
 * when the type equals DEGREES and treats any other type as radians.
 */
package unnamed;

public final class Angle {
  public Angle(double value, int type) {
    if (type == DEGREES)
      value = Math.toRadians(value);
    setRadians(value);
  }
  
  public void setRadians(double radians) {
    // Java's % keeps the dividend's sign. For example, -π/2 stays -π/2 here, and the loop then
    // adds 2π to give 3π/2.
    radians %= 2.0 * Math.PI;
    while (radians < 0.0)
      radians += 2.0 * Math.PI;
    this.radians = radians;
  }
  
  public double getRadians() {
    return radians;
  }
  
  public double getDegrees() {
    return Math.toDegrees(radians);
  }
  
  public String toString() {
    return Double.toString(radians);
  }
  
  public static final int DEGREES = 1;
  
  private double radians;
}
