package unnamed;

/**
 * Conversions of the solar data entered or fetched.
 */
public final class SolarData
{
	private SolarData()
	{
	}

	/**
	 * Returns the smoothed sunspot number that goes with a 10.7 cm solar flux, the inverse of
	 * the CCIR relation flux = 63.7 + 0.728 R + 0.00089 R&sup2;; zero for a flux of 63.7 or less.
	 *
	 * @param flux the solar flux in solar flux units (60 to 360).
	 */
	public static double fromFlux(int flux)
	{
		return Math.max(0.0, Math.sqrt(93918.4 + 1117.3 * flux) - 406.37);
	}
}
