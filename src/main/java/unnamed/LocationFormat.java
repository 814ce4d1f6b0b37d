/*
 * Parses a location written as a latitude and a longitude joined by a hyphen into a StationKey
 * built from the longitude, then the latitude; formatting is not supported.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

public class LocationFormat extends Format
{

	private final DmsFormat dmsFormat = new DmsFormat();
	private final LatitudeFormat latitudeFormat = new LatitudeFormat();

	public final StringBuffer format(Object location, StringBuffer buffer, FieldPosition position)
	{
		assert false : "Method not implemented";
		return buffer;
	}

	public final Object parseObject(String source, ParsePosition position)
	{
		StationKey location = null;
		String text = source.trim();
		// Only one of these trims applies: enclosing parentheses, or else one trailing comma or
		// period.
		if(text.startsWith("(") && text.endsWith(")"))
		{
			text = text.substring(1, text.length() - 1);
		} else
		if(text.endsWith(","))
		{
			text = text.substring(0, text.length() - 1);
		} else if(text.endsWith("."))
		{
			text = text.substring(0, text.length() - 1);
		}
		// Splitting at the last hyphen keeps any earlier hyphen in the latitude part.
		int i = text.lastIndexOf('-');
		if(i != -1)
			try
			{
				String latitudeText = text.substring(0, i);
				Latitude latitude = (Latitude)latitudeFormat.parseObject(latitudeText);
				String longitudeText = text.substring(i + 1);
				Longitude longitude = (Longitude)dmsFormat.parseObject(longitudeText);
				location = new StationKey(longitude, latitude);
			}
			catch(ParseException e)
			{
			}
		// A missing hyphen or a ParseException leaves location null, so the error index is 0 and
		// null is returned; success consumes the whole source.
		if(location == null)
			position.setErrorIndex(0);
		else
			position.setIndex(source.length());
		return location;
	}

	public LocationFormat()
	{
	}

}
