/*
 * Checks Time.parse on hhmm text: 2400 is accepted as END_OF_DAY, 1440 minutes, while 2401, minute
 * 60 and non-digits throw NumberFormatException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The hhmm times that every importer reads.
 */
public class TimeTest
{
  private static void assertInvalid(String text)
  {
    try
    {
      Time.parse(text);
      // Reached only when parse accepted the text.
      fail(text);
    }
    catch (NumberFormatException expected)
    {
    }
  }

  @Test
  public void parsesScheduleTimesUpToEndOfDay()
  {
    assertEquals(new Time(5, 45), Time.parse("0545"));
    assertEquals(Time.END_OF_DAY, Time.parse("2400"));
    assertEquals(1440, Time.parse("2400").toMinutes());
    assertInvalid("2401");
    assertInvalid("1260");
    assertInvalid("12x0");
  }
}
