/*
 * Unit tests of the latitude and longitude classes and their text formats: degree parsing refuses
 * a minute mark placed before the degree sign, the compact format puts the hemisphere letter
 * between degrees and minutes, angles given in radians equal the same angles in degrees, and
 * longitudes beyond 180 degrees wrap around.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.text.ParsePosition;

import org.junit.Test;

/**
 * Coordinates as the home location and the schedules' sites give them, and their formats.
 */
public class CoordinateFormatTest
{
  @Test
  public void aMinuteMarkBeforeTheDegreeSignIsAParseError()
  {
    ParsePosition position = new ParsePosition(0);
    assertNull(new LongitudeDegreeFormat().parseObject("13'24\u00b0E", position));
    // The failure is reported at index 0, where the text begins.
    assertEquals(0, position.getErrorIndex());
    assertNull(new LatitudeDegreeFormat().parseObject("52'31\u00b0N", new ParsePosition(0)));
  }

  @Test
  public void theCompactFormatsFormat()
  {
    assertEquals("52N31", new LatitudeFormat().format(new Latitude(52, 31, true)));
    assertEquals("13W24", new LongitudeFormat().format(new Longitude(13, 24, false)));
  }

  @Test
  public void coordinatesSetInRadiansAndInDegreesCompareByTheirAngle()
  {
    Longitude radians = new Longitude(Math.toRadians(30));
    assertFalse(radians.equals(new Longitude(0, 0, true)));
    // Radians and degrees compare by angle, so both equals and hashCode must agree.
    assertEquals(new Longitude(30, 0, true), radians);
    assertEquals(new Longitude(30, 0, true).hashCode(), radians.hashCode());
  }

  @Test
  public void aLongitudePastTheDateLineWrapsAround()
  {
    // 190 degrees lies 10 past the date line and comes back as -170; -190 becomes 170 the same
    // way.
    assertEquals(-170, Math.toDegrees(new Longitude(Math.toRadians(190)).getRadians()), 1e-9);
    assertEquals(170, Math.toDegrees(new Longitude(Math.toRadians(-190)).getRadians()), 1e-9);
  }
}
