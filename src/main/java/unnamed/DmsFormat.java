/*
 * Parses longitude text where a hemisphere letter (E, e, W or w) separates degrees from minutes.
 * Seconds may follow an apostrophe and end at a double quote. For example, 122W30'15" gives
 * degrees 122, minutes 30, seconds 15, west. Failures set the error index to 0 and return null.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public final class DmsFormat extends LongitudeDegreeFormat
{
	/**
	 * Formats <code>coord</code> as a DMS value.<p>
	 *
	 * @param coord location to format.
	 * @exception AssertionError this operation is not implemented.
	 */
	public StringBuffer format(Object coord, StringBuffer buffer, FieldPosition position)
	{
		assert false: "Method not implemented";
		return buffer;
	}

	/**
	 * Parses a DMS string and attempts to make a coordinate out of it.
	 *
	 * @param s string to parse.
	 */
	public Object parseObject(String s, ParsePosition parsePosition)
	{
		int hemisphereIndex = -1;

		String sTrimmed = s.trim();
		boolean east = false;

		// E and e are checked before W and w, so when both letters appear, east wins.
		hemisphereIndex = sTrimmed.indexOf('E');
		if (hemisphereIndex != -1)
		{
			east = true;
		}
		else
		{
			hemisphereIndex = sTrimmed.indexOf('e');
			if (hemisphereIndex != -1)
			{
				east = true;
			}
			else
			{
				hemisphereIndex = sTrimmed.indexOf('W');
				if (hemisphereIndex == -1)
				{
					hemisphereIndex = sTrimmed.indexOf('w');
				}
			}
		}

		if (hemisphereIndex != -1)
		{
			int minuteIndex = sTrimmed.indexOf('\'');

			String toParse = null;
			String secondText = null;
			// With no apostrophe, or one before the hemisphere letter, the whole string is split
			// and there are no seconds.
			if (minuteIndex == -1 || minuteIndex <= hemisphereIndex)
			{
				toParse = sTrimmed;
			}
			else
			{
				toParse = sTrimmed.substring(0, minuteIndex);
				if (minuteIndex < sTrimmed.length() - 1)
				{
					secondText = sTrimmed.substring(minuteIndex + 1);
					int secondIndex = secondText.indexOf('"');
					if (secondIndex != -1)
					{
						secondText = secondText.substring(0, secondIndex);
					}
				}
			}

			// At least one character must follow the letter, so "122W" is rejected.
			if (hemisphereIndex < toParse.length() - 1)
			{
				String d = toParse.substring(0, hemisphereIndex);
				String m = toParse.substring(hemisphereIndex + 1);
				int dd = -1;
				int mm = -1;
				// The seconds start at 0 when absent and at -1 otherwise, so seconds text that
				// fails to parse fails the range check.
				int ss = secondText == null ? 0 : -1;

				try
				{
					dd = Integer.parseInt(d);
					mm = Integer.parseInt(m);
					if (secondText != null)
					{
						ss = Integer.parseInt(secondText);
					}
				}
				catch (NumberFormatException nfe)
				{
				}

				// A NumberFormatException leaves the -1 sentinels, which this range check rejects.
				if (0 <= dd && dd <= 180 && (0 <= mm && mm <= 60) && (0 <= ss && ss <= 60))
				{
					// A success consumes the whole untrimmed input.
					parsePosition.setIndex(s.length());
					return new Longitude(dd, mm, ss, east);
				}
			}
		}

		parsePosition.setErrorIndex(0);
		return null;
	}
}
