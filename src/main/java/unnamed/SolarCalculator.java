package unnamed;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Sun position and sidereal time calculations
 */
public final class SolarCalculator {

  /**
   * The sky turns 15 degrees per hour (360 / 24). Divide by this to convert radians to hours.
   */
  public static final double RADIANS_PER_HOUR = Math.toRadians(15);

  private double rightAscension;
  private double declination;
  /**
   * Modified Julian date of the last set call, read again by getSiderealTime.
   */
  private double julianDate;

  public SolarCalculator() {
    this(new Date());
  }

  public SolarCalculator(Date date) {
    setDate(date);
  }

  /**
   * @param offsetMillis the offset of the time zone in millisec relative to UTC.
   *   Add this offset to the date to obtain a local time.
   */
  public SolarCalculator(Date date, int offsetMillis) {
    // The one-argument constructor uses the default zone's offset instead of an explicit one.
    setDateWithOffset(date, offsetMillis);
  }

  public SolarCalculator(long millis) {
    setTime(millis);
  }

  public void setDate(Date date) {
    setJulianDate(toJulianDate(date));
  }

  /**
   * @param offsetMillis the offset of the time zone in millisec relative to UTC.
   *   Add this offset to the date to obtain a local time.
   */
  public void setDateWithOffset(Date date, int offsetMillis) {
    setJulianDate(toJulianDate(date, offsetMillis));
  }

  /**
   * Set time using millisec since January 1 1970, 00:00:00.000 GMT.
   * This is equivalent to java.util.Date.setTime().
   */
  public void setTime(long millis) {
    setTimeWithOffset(millis, 0);
  }

  /**
   * Set time using millisec since January 1 1970, 00:00:00.000 GMT,
   * plus an offset added to the time.
   * @param offsetMillis the offset of the time zone in millisec relative to UTC.
   *   Add this offset to the date to obtain a local time.
   */
  public void setTimeWithOffset(long millis, int offsetMillis) {
    // The int offset widens to long before it is added.
    setJulianDate(millisToJulianDate(millis + offsetMillis));
  }

  /**
   * Sets the modified Julian date and computes the sun's position for it.
   */
  public void setJulianDate(double julianDate) {

    // 51544.5 is J2000 as a modified Julian date and 36525 is the days in a Julian century, so t
    // is 0 at J2000 and 1 a century later.
    this.julianDate = julianDate;

    /* Calculate the time in Julian centuries since J2000. */

    double t = (julianDate - 51544.50000000) / 36525.0;

    double t2 = t*t;
    double t3 = t2*t;

    // Geometric mean Longitude
    double L0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
    // Wrapping to [0, 360) before the cosine keeps the argument small at large t.
    double cosL0 = Math.cos(Math.toRadians(normalizeAngle(L0 * 2, 360)));

    // Moon's mean longitude
    double m = 218.3165 + 481267.8813 * t;
    double cosm = Math.cos(Math.toRadians(normalizeAngle(m * 2, 360)));

    // Sun's mean anomaly
    double M = Math.toRadians(
        357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t3);
    double sinM = Math.sin(M);
    double sinM2 = Math.sin(2*M);
    double sinM3 = Math.sin(3*M);

    // Sun's equation of center
    double C = (1.9146 - 0.004817 * t - 0.000014*t2) * sinM +
               (0.019993 - 0.000101*t) * sinM2 + 0.00029 * sinM3;

    // Sun's true longitude
    double L = L0 + C;
    // L is kept in [0, 360) before the small longitude corrections are applied.
    L = normalizeAngle(L, 360);

    double omega = Math.toRadians(125.04 - 1934.136 * t);
    double lambda = L - 0.00569 - 0.00478 * Math.sin(omega);
    lambda = Math.toRadians(lambda);
    double sinLambda = Math.sin(lambda);

    /* Calculate the obliquity of the ecliptic. */
    double epsilon = 23.43929111111 - 0.012781944444 * t - 0.00000016388888888 * t2 +
        0.00000050361111111 * t3;

    // These terms are in degrees and must be added before the conversion to radians below.
    epsilon += 0.002556 * Math.cos(omega) + 0.00015833 * cosL0 +
        0.000027778 * cosm - 0.000025 * Math.cos(2*omega);

    epsilon = Math.toRadians(epsilon);

    /* Return the sun's right ascension and declination. */
    rightAscension = Math.atan2(Math.cos(epsilon) * sinLambda,
        Math.cos(lambda));

    // Normalize to [0, 24) hours
    rightAscension /= RADIANS_PER_HOUR;   // radians -> hours
    // atan2 gives (-pi, pi], which is (-12, 12] hours. Adding 24 to negatives gives [0, 24): for
    // example, -6 h becomes 18 h.
    if (rightAscension < 0) {
      rightAscension += 24;
    }

    // asin limits the declination to [-90, 90] degrees.
    declination = Math.toDegrees(Math.asin(Math.sin(epsilon) * sinLambda));
  }

  /**
   * Reads the right ascension in decimal hours
   */
  public final double getRightAscension() {
    return rightAscension;
  }

  /**
   * Reads the declination of the sun in decimal degrees
   */
  public final double getDeclination() {
    return declination;
  }

  /**
   * Returns the sidereal time in degrees, in [0, 360).
   */
  public double getSiderealTime() {

    // d counts days since J2000. At julianDate 51544.5 the result is 280.46061837 degrees.
    double d = julianDate - 51544.5;
    double t = d / 36525;
    double t3 = t * t * t;
    double siderealTime = 280.46061837 + 360.98564736629*d + 0.000387933*t*t -
    t3 / 38710000.0;
    siderealTime = normalizeAngle(siderealTime, 360);
    return siderealTime;
  }

  // Wraps an angle into [0, range)
  public static final double normalizeAngle(double angle, double range) {
    // IEEEremainder returns a value in [-range/2, range/2], so negatives need range added. For
    // example, 190 gives -170, which becomes 190, and 370 gives 10.
    double remainder = Math.IEEEremainder(angle, range);
    if (remainder < 0) {
      remainder += range;
    }
    return remainder;
  }

  // Modified Julian dates

  public final static double toJulianDate(Date date) { // includes time
    // Adds the local zone offset, so the result describes local time, not UTC.
    return toJulianDate(date, getTimeZoneOffset(date));
  }

  public final static double toJulianDate(Date date, long offset) {
    long millis = date.getTime() + offset;  // make calendar local based
    return millisToJulianDate(millis);
  }

  public final static double millisToJulianDate(long millis) {
    long millisPerDay = 86400000L;
    // 40587.0 is the modified Julian date at millis 0. For example, 86400000 ms gives 40588.0.
    return millis / (double)millisPerDay + 40587.0;
  }

  public final static int getTimeZoneOffset(Date date) {
    // A new calendar uses the default time zone, so the zone never depends on the date.
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(date);
    return getDaylightOffset(calendar.getTimeZone(), date);
  }

  /**
   * Raw offset of the zone, plus one hour while daylight time is in effect.
   */
  public final static int getDaylightOffset(TimeZone timeZone, Date date) {
    int offset = timeZone.getRawOffset();
    if (timeZone.inDaylightTime(date)) {
      // Exactly one hour is added, whatever the zone's own saving amount.
      offset += 3600000;
    }
    return offset;
  }

}
