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
	 * Longitude in negative zero degrees, minutes, and seconds.
	 */
	public static final Longitude zeroNegative = new Longitude(0, 0, 0, true);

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
	 * Longitude with minutes and negative value.  Seconds are set to zero.
	 *
	 * @param degrees value in degrees.
	 * @param minutes value in minutes.
	 * @param negative true if the value is negative.
	 */
	public Longitude(int degrees, int minutes, boolean negative)
	{
		this(degrees, minutes, 0, negative);
	}

	/**
	 * Longitude with seconds and negative value.
	 *
	 * @param degrees value in degrees.
	 * @param minutes value in minutes.
	 * @param seconds value in seconds.
	 * @param negative true if the value is negative.
	 */
	public Longitude(int degrees, int minutes, int seconds, boolean negative)
	{
		super(degrees, minutes, seconds, negative);
	}

	/**
	 * Sets the coordinate value after first wrapping it into +-pi (+-180 degrees).
	 * 
	 * @param  radians new value in radians.
	 */
	public void setRadians(double radians)
	{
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
