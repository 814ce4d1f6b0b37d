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
		int dmsIndex = -1;

		String sTrimmed = s.trim();
		boolean isLongitude = false;

		dmsIndex = sTrimmed.indexOf('E');
		if (dmsIndex != -1)
		{
			isLongitude = true;
		}
		else
		{
			dmsIndex = sTrimmed.indexOf('e');
			if (dmsIndex != -1)
			{
				isLongitude = true;
			}
			else
			{
				dmsIndex = sTrimmed.indexOf('W');
				if (dmsIndex == -1)
				{
					dmsIndex = sTrimmed.indexOf('w');
				}
			}
		}

		if (dmsIndex != -1)
		{
			int dIndex = sTrimmed.indexOf('\'');

			String toParse = null;
			String endPart = null;
			if (dIndex == -1 || dIndex <= dmsIndex)
			{
				toParse = sTrimmed;
			}
			else
			{
				toParse = sTrimmed.substring(0, dIndex);
				if (dIndex < sTrimmed.length() - 1)
				{
					endPart = sTrimmed.substring(dIndex + 1);
					int sIndex2 = endPart.indexOf('"');
					if (sIndex2 != -1)
					{
						endPart = endPart.substring(0, sIndex2);
					}
				}
			}

			if (dmsIndex < toParse.length() - 1)
			{
				String d = toParse.substring(0, dmsIndex);
				String m = toParse.substring(dmsIndex + 1);
				int dd = -1;
				int mm = -1;
				int ss = endPart == null ? 0 : -1;

				try
				{
					dd = Integer.parseInt(d);
					mm = Integer.parseInt(m);
					if (endPart != null)
					{
						ss = Integer.parseInt(endPart);
					}
				}
				catch (NumberFormatException nfe)
				{
				}

				if (0 <= dd && dd <= 180 && (0 <= mm && mm <= 60) && (0 <= ss && ss <= 60))
				{
					parsePosition.setIndex(s.length());
					return new Longitude(dd, mm, ss, isLongitude);
				}
			}
		}

		parsePosition.setErrorIndex(0);
		return null;
	}
}
