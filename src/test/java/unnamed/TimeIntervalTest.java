/*
 * Checks TimeInterval on ranges built from hhmm strings: wrapping past midnight and the split
 * there, the complement from getSwapped, coverage of one range by another, and mergeAll folding a
 * list in place into sorted ranges that do not overlap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The time ranges that every bar, link and on-air test rests on.
 */
public class TimeIntervalTest
{
  private static TimeInterval range(String start, String end)
  {
    return new TimeInterval(Time.parse(start), Time.parse(end));
  }

  @Test
  public void wrapsPastMidnightAndSplitsThere()
  {
    TimeInterval night = range("2300", "0100");
    assertTrue(night.isWrapping());
    assertFalse(range("0100", "0200").isWrapping());
    // The span is counted across midnight: 60 minutes before 2400 and 60 after 0000 give 120.
    assertEquals(120, night.getSpan().toMinutes());
    assertEquals(range("2300", "2400"), night.getLeftPart());
    assertEquals(range("0000", "0100"), night.getRightPart());
    assertTrue(night.contains(Time.parse("0030")));
    // The start time is inside the range but the end time is not, as the next assertion shows.
    assertTrue(night.contains(Time.parse("2300")));
    assertFalse(night.contains(Time.parse("0100")));
    assertFalse(night.contains(Time.parse("1200")));
  }

  @Test
  public void complementAndCover()
  {
    TimeInterval night = range("2300", "0100");
    assertEquals(range("0100", "2300"), night.getSwapped());
    assertTrue(night.getSwapped().contains(Time.parse("1200")));
    // A covered range may itself wrap, or may end exactly on the cover's end.
    assertTrue(night.covers(range("2330", "0030")));
    assertTrue(night.covers(range("0000", "0100")));
    assertFalse(night.covers(range("2200", "2330")));
    assertTrue(range("0000", "2400").covers(night));
    assertFalse(range("0100", "0300").covers(night));
  }

  @Test
  public void mergesOverlappingAndAdjacentRanges()
  {
    List bars = new ArrayList();
    bars.add(range("1200", "1600"));
    bars.add(range("1300", "1400"));
    bars.add(range("1500", "1530"));
    bars.add(range("0200", "0300"));
    bars.add(range("0100", "0200"));
    bars.add(range("2300", "0030"));
    // Traced: 1300-1400 and 1500-1530 lie inside 1200-1600; 0100-0200 and 0200-0300 touch and
    // become 0100-0300; 2300-0030 is split at midnight into 0000-0030 and 2300-2400; six inputs
    // leave four, ordered by start.
    TimeInterval.mergeAll(bars);
    assertEquals(4, bars.size());
    assertEquals(range("0000", "0030"), bars.get(0));
    assertEquals(range("0100", "0300"), bars.get(1));
    assertEquals(range("1200", "1600"), bars.get(2));
    assertEquals(range("2300", "2400"), bars.get(3));
  }
}
