package unnamed;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * Useful static components for the two-digit formats used in
 * this application.
 */
public abstract class TwoDigitFormat extends Format
{
	/**
	 * Zero padded two-digit format.
	 */
	public static final DecimalFormat twoDigits = new DecimalFormat("00");
}
