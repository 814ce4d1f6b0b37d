package unnamed;

import java.awt.Color;

/**
 * Colours of the frequency bands of the MUF chart: one pale colour per MHz, from red at
 * 0 MHz through yellow and green to blue and violet at 49 MHz.
 */
public final class SignalColorPalette
{
	private SignalColorPalette()
	{
	}

	/**
	 * Returns the colour of the band of the given MHz (0 to 49).
	 */
	public static Color colorAt(int megahertz)
	{
		return Color.getHSBColor(0.75F * Math.max(0, Math.min(49, megahertz)) / 49F, 0.3F, 1F);
	}
}
