package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Time formatter.
 */
public final class TimeFormat extends Format {



    /**
     * Formatting is not supported; the buffer is returned unchanged.
     */
    public StringBuffer
    format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{ return toAppendTo; }



    /**
     * Parse strings that look like times: <code>"1", "10", "100", "1:00",
     * "1000", "10:00"</code>, and the like.
     *
     * @param   source                  String to parse.
     * @param   position		Receives the end index, or the error
     *                                  index on failure.
     * @return                          The parsed time, or <code>null</code>
     *                                  if it doesn't look like a time.
     */
    public Object parseObject(String source, ParsePosition position) {

	// Set the hour and minute positions based on length, dealing with the
	// following cases:
	//
	//    "h" or "hh"     where 0 <= h <= 24, minutes are 0
	//    "hmm"
	//    "h:mm"
	//    "hhmm"
	//    "hh:mm"
	//
	// The hour must be 0..24; the minutes must be 0..59 with an hour
	// below 24, or 0.

	int h = -1;
	int m = -1;
	int hStart = -1;
	int hEnd = -1;
	int mStart = -1;
	int mEnd = -1;
	try
	    {
	    switch (source.length())
		{
		case 1:
		case 2:
		    // A sign is accepted here: "-1" parses to -1 and is then rejected by the range check.
		    h = Integer.parseInt(source);
		    if (0 <= h && h <= 24)
			m = 0;
		    else
			h = -1;
		    break;

		case 3:
		    hStart = 0; hEnd = 1;
		    mStart = 1; mEnd = 3;
		    break;

		case 4:

		    // With colon, "1:00".

		    if (source.indexOf(':') != -1)
			{
			// A colon anywhere but index 1 leaves the positions unset, so the parse fails.
			if (source.indexOf(':') == 1)
			    {
			    hStart = 0; hEnd = 1;
			    mStart = 2; mEnd = 4;
			    }
			}

		    // Without, "1000".

		    else
			{
			hStart = 0; hEnd = 2;
			mStart = 2; mEnd = 4;
			}
		    break;

		case 5:
		    if (source.indexOf(':') == 2)
			{
			hStart = 0; hEnd = 2;
			mStart = 3; mEnd = 5;
			}
		    break;
		}

	    // For lengths 0 and above 5 neither the positions nor h are set, so they always fail.
	    if (hStart != -1 && hEnd != -1 && mStart != -1 && mEnd != -1)
		{
		int hour = Integer.parseInt(source.substring(hStart, hEnd));
		if (0 <= hour && hour <= 24)
		    h = hour;

		// mEnd always equals the length, so reading to the end gives the same digits. For example,
		// "930" gives hour 9, minute 30.
		int minute = Integer.parseInt(source.substring(mStart));
		// Hour 24 is allowed only with minute 0: "24:00" parses, "24:01" does not. An hour out of
		// range leaves h at -1, which fails the parse even when the minute is kept.
		if (0 <= minute && ((hour < 24 && minute < 60) || minute == 0))
		    m = minute;
		}
	    }

	// Anything that isn't a number fails the parse below.

	catch (NumberFormatException e)
	    { }

	if (! (h == -1 || m == -1))
	    {
	    Time time = new Time(h, m);
	    // The whole string is always consumed, and the index passed in is never read.
	    position.setIndex(source.length());
	    return time;
	    }

	else // parse failed
	    {
	    // 0 marks the whole string as rejected, and the index is left as it was.
	    position.setErrorIndex(0);
	    return null;
	    }
	} // parseObject

    } // class TimeFormat
