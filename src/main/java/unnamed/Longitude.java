package unnamed;

/**
 * Longitude coordinate.
 */
public class Longitude extends Coordinate
{
	/**
	 * Longitude with no arguments so that degrees and radians default to
	 * value zero.
	 */
	public static final Longitude origin = new Longitude();

	/**
	 * Longitude of zero degrees, minutes, and seconds.
	 */
	public static final Longitude zero = new Longitude(0, 0, 0, true);

	/**
	 * Longitude with no arguments so that degrees and radians default to
	 * value zero.
	 */
	public Longitude()
	{
	}

	/**
	 * Longitude with radians value.
	 *
	 * @param radians value in radians.
	 */
	public Longitude(double radians)
	{
		super(radians);
	}

	/**
	 * Longitude with minutes and sign.  Seconds are set to zero.
	 *
	 * @param degrees value in degrees.
	 * @param minutes value in minutes.
	 * @param positive true if the value is positive (east).
	 */
	public Longitude(int degrees, int minutes, boolean positive)
	{
		this(degrees, minutes, 0, positive);
	}

	/**
	 * Longitude with seconds and sign.
	 *
	 * @param degrees value in degrees.
	 * @param minutes value in minutes.
	 * @param seconds value in seconds.
	 * @param positive true if the value is positive (east).
	 */
	public Longitude(int degrees, int minutes, int seconds, boolean positive)
	{
		super(degrees, minutes, seconds, positive);
	}

	/**
	 * Sets the coordinate value after first wrapping it into +-pi (+-180 degrees).
	 * 
	 * @param  radians new value in radians.
	 */
	public void setRadians(double radians)
	{
		// Java % keeps the sign of radians, so the remainder lies between -2pi and 2pi. The loops
		// then pull it into [-pi, pi]. For example, 4 becomes 4 - 2pi, about -2.28. Exactly pi or
		// -pi is kept as is.
		double radiansNormalized = radians%(Math.PI*2);
		while (radiansNormalized < -Math.PI)
		{
			radiansNormalized += Math.PI*2;
		}
		while (radiansNormalized > Math.PI)
		{
			radiansNormalized -= Math.PI*2;
		}
		super.setRadians(radiansNormalized);
	}

	/**
	 * Formats this longitude with the default coordinate format.
	 */
	public String toString()
	{
		return LongitudeDegreeFormat.getInstance().format(this);
	}
}
