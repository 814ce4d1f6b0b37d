package unnamed;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;

/**
* Text format class for displaying or entering geographical longitudes.
*/
public class LongitudeDegreeFormat extends TwoDigitFormat
{

	/** Number format to format coordinate digits. */
	final static public DecimalFormat degreeFormat = new DecimalFormat( "00" );

	/** Singleton instance. */
	private static LongitudeDegreeFormat instance;

	/**
	* Retrieves <em>the</em> instance of this class.
	*
	* @return Singleton instance.
	*/
	public static LongitudeDegreeFormat getInstance()
	{
		if ( instance == null )
			instance = new LongitudeDegreeFormat();
		return instance;
	}

	/**
	* Formats a longitude as a string.
	* 
	* @param object Longitude object
	* @param buffer String buffer to append text to
	* @param fieldPosition Not used
	* @return String buffer with text representing the longitude attached
	*/
	public StringBuffer format( Object object, StringBuffer buffer, FieldPosition fieldPosition )
	{
		Longitude longitude = ( Longitude )object;
		if ( longitude.isSet() )
		{
			// resolve to degree, minute and second
			long degree, minute, second;
			// Values held in radians are rounded to whole seconds. Values set as degree, minute
			// and second are printed as stored.
			if ( longitude.hasRadians() )
			{
				// round to whole seconds first, so that 13°25' is not 13°24'60"
				long seconds = Math.round( Math.abs( Math.toDegrees( longitude.getRadians() ) ) * 3600.0 );
				degree = seconds / 3600;
				minute = seconds / 60 % 60;
				second = seconds % 60;
			}
			else
			{
				degree = longitude.getDegree();
				minute = longitude.getMinute();
				second = longitude.getSecond();
			}

			// format as a string and a direction character "E"/"W"
			buffer.append( degreeFormat.format( degree ) ).append( '\u00B0' );
			buffer.append( twoDigits.format( minute ) ).append( '\'' );
			// Seconds are optional. A value of 13°25'00" prints as 13°25'E.
			if ( second != 0 )
			{
				buffer.append( twoDigits.format( second ) ).append( '\"' );
			}
			// Zero radians count as east. Without radians, the stored sign decides.
			buffer.append(
				( longitude.hasRadians() && longitude.getRadians() >= 0.0 ) ||
				( !longitude.hasRadians() && longitude.isPositive() )
				? "E" : "W" );
		}
		return buffer;
	}

	/** Parses text from a string to produce a longitude.
	* @param source A String, part of which should be parsed
	* @param pos A  ParsePosition object with index and error index information
	*/
	public Object parseObject( String source, ParsePosition pos )
	{
		// resulting longitude (if text is a valid longitude)
		Longitude longitude = null;

		String src = source.trim();
		boolean isValid = false;
		boolean isWest = false;
		// The direction letter must be last, in either case. Any other ending rejects the text.
		if ( src.endsWith( "E" ) || src.endsWith( "e" ) )
		{
			isValid = true;
		}
		else if ( src.endsWith( "W" ) || src.endsWith( "w" ) )
		{
			isValid = true;
			isWest = true;
		}
		// the string must end with a W/E character
		if ( isValid )
		{
			// and contain a degree symbol and a minute symbol
			int idxDegree = src.indexOf( '\u00B0' );
			int idxMinute = src.indexOf( '\'' );
			// The degree sign must come before the minute apostrophe.
			isValid = ( idxDegree != -1 ) && ( idxMinute > idxDegree );

			if ( isValid )
			{
				// isolate degrees and minutes
				// seconds are not parsed
				int degree, minute;
				degree = -1;
				minute = -1;
				// Only the text before the degree sign and between the two signs is read. Any
				// seconds are ignored.
				String s = src.substring( 0, idxDegree );
				String t = src.substring( idxDegree + 1, idxMinute );
				try
				{
					// try degree part
					degree = Integer.parseInt( s );

					// try minute part
					minute = Integer.parseInt( t );
				}
				catch ( NumberFormatException ex )
				{
					// error while attempting to parse the integer
					// value
				}

				// values are plausible?
				if ( ( 0 <= degree && degree <= 180 ) && ( 0 <= minute && minute <= 60 ) )
				{
					// construct longitude from numeric parts
					pos.setIndex( source.length() );
					// The whole untrimmed source counts as consumed.
					longitude = new Longitude( degree,minute,isWest == false );
				}
			}
		}
		if ( longitude == null )
		{
			pos.setErrorIndex( 0 );
		}
		return longitude;
	}

}
