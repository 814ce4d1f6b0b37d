/*
 * Turns short day codes into DaySelection objects for java.text parsing. It accepts single
 * two-letter day names, pairs such as "MoWe" or "Mo,We", ranges such as "Mo-Fr" that may wrap past
 * Saturday, and two fixed codes. Text containing "alt" or "occ" is kept as a LiteralExpression.
 * Day names go through parseDayName, whose exception leaves the result null, so parseObject
 * reports an error position instead of throwing.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;

public class DayParser extends Format {

	/**
	 * @see java.text.Format#format(Object, StringBuffer, FieldPosition)
	 */
	public final StringBuffer format(Object objectToFormat, StringBuffer toAppendTo, FieldPosition pos)
	{
		// With assertions enabled this throws AssertionError; otherwise the buffer comes back
		// unchanged.
		assert(false) : "Method not implemented";
		return toAppendTo;
	}


	/**
	 * @see java.text.Format#parseObject(String, ParsePosition)
	 */
	public final Object parseObject(String source, ParsePosition status)
	{
		DaySelection ret = null;
		if ("Su=".equals(source))
		{
			ret = new DayMask(Calendar.SUNDAY); 
		}
		else if ("MF".equals(source))
		{
			ret = (DaySelection) DayMask.MIDWEEK.copy(); 
		}
		else
		{
			try
			{
				// In a range, characters 0-1 and 3 onward are the two ends, and both are included.
				// For "Mo-Fr" this adds Monday, then Friday, then Tuesday to Thursday from the
				// loop.
				if (source.indexOf('-') != -1)
				{
					int start  = parseDayName(source.substring(0,2).trim());
					 
					int finish = parseDayName(source.substring(3).trim());
					ret = new DayMask(start);
					ret.addDayNumber(finish);
								
					if (start < finish)
					{
				   		for (int i = start + 1; i <= (finish - 1); i++)
				   		{
				   			ret.addDayNumber(i);
				   		}
					}
					else
					{
						// A wrapping range such as "Fr-Mo" adds Saturday, then Sunday up to one
						// day before Monday, giving Friday through Monday. Equal ends add every
						// other day, so all seven days result.
						for (int j = start + 1; j <= Calendar.SATURDAY; j++)
						{
							ret.addDayNumber(j);
						}
						for (int j = Calendar.SUNDAY; j <= (finish - 1); j++)
						{
							ret.addDayNumber(j);
						}
									
					}
				}
				else if (source.indexOf(',') != -1)
				{
					int start  = parseDayName(source.substring(0,2).trim());
					int finish = parseDayName(source.substring(3).trim());
					ret = new DayMask(start);
					ret.addDayNumber(finish);
				}
				else if (source.indexOf("alt") != -1)
				{
					ret = new LiteralExpression(source);
				}
				else if (source.indexOf("occ") != -1)
				{
					ret = new LiteralExpression(source);
				}
				else if (source.length() > 2)
				{
					int start  = parseDayName(source.substring(0,2).trim());
					int finish = parseDayName(source.substring(2).trim());
					 
					ret = new DayMask(start);
					ret.addDayNumber(finish);
				}
				else
				{
					int start = parseDayName(source);
					ret = new DayMask(start);
				}
			}
			catch (AppException ae)
			{
				// NOP
			}
		}
		
		if (ret == null)
		{
			// Leaving the index untouched makes Format.parseObject(String) throw ParseException.
			status.setErrorIndex(0);
		}
		else
		{
			// A successful parse consumes the entire string, whatever the starting index was.
			status.setIndex(source.length());
		}
		
		return ret;
	}

	
	private static int parseDayName(String source) throws AppException
	{
		int ret;
		 
		if ("Sa".equals(source))
		{
			ret = Calendar.SATURDAY;
		}
		else if ("Su".equals(source))
		{
			ret = Calendar.SUNDAY;
		}
		else if ("Mo".equals(source))
		{
			ret = Calendar.MONDAY;
		}
		else if ("Tu".equals(source))
		{
			ret = Calendar.TUESDAY;
		}
		else if ("We".equals(source))
		{
			ret = Calendar.WEDNESDAY;
		}
		else if ("Th".equals(source))
		{
			ret = Calendar.THURSDAY;
		}
		else if ("Fr".equals(source))
		{
			ret = Calendar.FRIDAY;
		}
		else 
		{
			throw new AppException(source);
		}
		
		return ret;
	}


}
