package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

public class CountryFormat extends Format
{

	private final DmsFormat dmsFormat = new DmsFormat();
	private final LatitudeFormat angleFormat = new LatitudeFormat();

	public final StringBuffer format(Object obj, StringBuffer stringbuffer, FieldPosition fieldposition)
	{
		assert false : "Method not implemented";
		return stringbuffer;
	}

	public final Object parseObject(String s, ParsePosition parseposition)
	{
		StationKey stationkey = null;
		String s1 = s.trim();
		if(s1.startsWith("(") && s1.endsWith(")"))
		{
			s1 = s1.substring(1, s1.length() - 1);
		} else
		if(s1.endsWith(","))
		{
			s1 = s1.substring(0, s1.length() - 1);
		} else if(s1.endsWith("."))
		{
			s1 = s1.substring(0, s1.length() - 1);
		}
		int i = s1.lastIndexOf('-');
		if(i != -1)
			try
			{
				String s2 = s1.substring(0, i);
				Latitude normalizedangle = (Latitude)angleFormat.parseObject(s2);
				String s3 = s1.substring(i + 1);
				Longitude longitude = (Longitude)dmsFormat.parseObject(s3);
				stationkey = new StationKey(longitude, normalizedangle);
			}
			catch(ParseException parseexception)
			{
			}
		if(stationkey == null)
			parseposition.setErrorIndex(0);
		else
			parseposition.setIndex(s.length());
		return stationkey;
	}

	public CountryFormat()
	{
	}

}
