/*
 * Builds stations and broadcasts in memory and checks what the model computes from them: on-air
 * marking at a given moment, UTC links of consecutive broadcasts, groups of simultaneous ones, a
 * group's joined languages and a site's MUF. broadcast fills every field with fixed values, so
 * only times, days and frequency vary between entries. All sites sit at 20E 40N and the receiver
 * HOME at 10E 50N.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.junit.Test;

/**
 * A station data set as the importers build it: on-air marking, links and
 * groups of broadcasts, and the MUF of a site.
 */
public class ScheduleModelTest
{
  /**
   * Receiver position at 10E 50N; position takes degrees and passes radians to Longitude and
   * Latitude.
   */
  private static final StationKey HOME = position(10, 50);

  private static StationKey position(double longitude, double latitude)
  {
    return new StationKey(new Longitude(Math.toRadians(longitude)),
        new Latitude(Math.toRadians(latitude)));
  }

  private static DataPoint site(StationKey key)
  {
    // A site with no parent, holding only its coordinates.
    DataPoint site = new DataPoint(null);
    site.setCoordinates(key);
    return site;
  }

  private static EntryGroup broadcast(GanttModel station, String start, String end, String days,
      double kHz)
  {
    EntryGroup entry = new EntryGroup(station);
    TimeInterval range = new TimeInterval(Time.parse(start), Time.parse(end));
    entry.setRange(range);
    // Main and alternative ranges and days get the same values, so either one gives the same
    // result.
    entry.setAltRange(range);
    entry.setDays(new DayMask(days));
    entry.setAltDays(new DayMask(days));
    entry.setFrequency(new Flag(kHz));
    entry.setPower(Measure.INSTANCE);
    entry.setAzimuth(Category.UNSET);
    entry.setName("AM");
    entry.setCode("");
    entry.setLabel("English");
    entry.setLocation(site(position(20, 40)));
    // Registers the entry with the station, whose group and link iterators are checked in the
    // tests.
    station.addChild(entry);
    return entry;
  }

  private static Date date(int day, int hour)
  {
    // Hours are set on a UTC calendar, so date(5, 0) is midnight UTC on day 5 of the month.
    Calendar calendar = Calendars.getUtcCalendar();
    calendar.set(2007, Calendar.JUNE, day, hour, 0, 0);
    return calendar.getTime();
  }

  @Test
  public void marksBroadcastOnAirInsideItsSchedule()
  {
    ChannelGroup data = new ChannelGroup();
    GanttModel station = new GanttModel(data);
    station.setName("Radio");
    data.addItem(station);
    // Monday 23:00 to Tuesday 01:00 UTC
    EntryGroup entry = broadcast(station, "2300", "0100", "2", 6075);
    DayMask tuesday = new DayMask(Calendar.TUESDAY);
    DayMask monday = new DayMask(Calendar.MONDAY);

    // Tuesday 00:30 lies in the wrapped part of Monday's 23:00-01:00, so the entry, its frequency
    // and its station are marked.
    data.schedule(date(5, 0), tuesday, Time.parse("0030"), 100, 6, 5, 0.5, HOME);
    assertTrue(entry.isActive());
    assertTrue(((Flag) entry.getFrequency()).isMarked());
    assertTrue(station.isActive());

    // Tuesday 01:30 is past the 01:00 end.
    data.schedule(date(5, 1), tuesday, Time.parse("0130"), 100, 6, 5, 1.5, HOME);
    assertFalse(entry.isActive());
    // Monday 00:30 comes before Monday's 23:00 start, so nothing is on air and the station is no
    // longer active.
    data.schedule(date(5, 2), monday, Time.parse("0030"), 100, 6, 5, 0.5, HOME);
    assertFalse(entry.isActive());
    assertFalse(station.isActive());
  }

  @Test
  public void linksConsecutiveAndGroupsIdenticalBroadcasts()
  {
    GanttModel station = new GanttModel(new ChannelGroup());
    station.setName("Radio");
    EntryGroup first = broadcast(station, "0100", "0200", "1234567", 6075);
    EntryGroup second = broadcast(station, "0200", "0300", "1234567", 6075);
    EntryGroup other = broadcast(station, "0500", "0600", "1234567", 7100);
    EntryGroup same = broadcast(station, "0500", "0600", "1234567", 9600);

    // Only other and same share 05:00-06:00 on different frequencies, so they form the single
    // group of two; first has no partner.
    Iterator groups = station.iterateGroups();
    ForwardingMember group = (ForwardingMember) groups.next();
    assertFalse(groups.hasNext());
    assertEquals(2, group.getChildCount());
    assertTrue(other.isGrouped() && same.isGrouped());
    assertFalse(first.isGrouped());

    // first ends at 02:00, where second starts on the same frequency, so the two form one link
    // over 01:00-03:00, and second is hidden behind it in the UTC view.
    Iterator links = station.iterateUtcLinks();
    ParallelEdge link = (ParallelEdge) links.next();
    assertFalse(links.hasNext());
    assertEquals(new TimeInterval(Time.parse("0100"), Time.parse("0300")), link.getRange());
    assertEquals(2, link.getChildCount());
    assertTrue(first.isUtcLinked() && !second.isVisibleUtc());
    assertEquals(new TimeInterval(Time.parse("0100"), Time.parse("0600")), station.getRange());

    // 24:00 is continued at 00:00
    GanttModel night = new GanttModel(new ChannelGroup());
    night.setName("Night");
    broadcast(night, "2300", "2400", "1234567", 5935);
    broadcast(night, "0000", "0100", "1234567", 5935);
    link = (ParallelEdge) night.iterateUtcLinks().next();
    assertEquals(new TimeInterval(Time.parse("2300"), Time.parse("0100")), link.getRange());

    // a link over 22:00-24:00 merged with one over 00:00-02:00
    night = new GanttModel(new ChannelGroup());
    night.setName("Night");
    // Four pairs added out of order: 23-24, 22-23, 01-02 and 00-01; they must chain into a single
    // link from 22:00 to 02:00 across midnight.
    String[] times = {"2300", "2400", "2200", "2300", "0100", "0200", "0000", "0100"};
    for (int i = 0; i < times.length; i += 2) {
      broadcast(night, times[i], times[i + 1], "1234567", 5935);
    }
    link = (ParallelEdge) night.iterateUtcLinks().next();
    assertEquals(new TimeInterval(Time.parse("2200"), Time.parse("0200")), link.getRange());
  }

  @Test
  public void aGroupEndingInAGroupWithoutBroadcastsJoinsItsLanguages()
  {
    GanttModel station = new GanttModel(new ChannelGroup());
    station.setName("Radio");
    ForwardingMember group = new ForwardingMember(station);
    group.addChild(broadcast(station, "0100", "0200", "1234567", 6075));
    // An empty group nested after the broadcast must not change the label, which stays the
    // broadcast's "English".
    group.addChild(new ForwardingMember(group));
    assertEquals("English", group.getLabel());
  }

  @Test
  public void siteMufIsHigherByDayAndRisesWithFlux()
  {
    DataPoint site = site(position(20, 40));
    // the path midpoint (45N 15E) has local noon near 11 UTC
    site.update(date(21, 11), 100, 6, 21, 11, HOME, false);
    double day = site.getMuf().getValue();
    site.update(date(21, 23), 100, 6, 21, 23, HOME, false);
    double night = site.getMuf().getValue();
    // Compared with the first call, only the date and the second argument (100 to 200) change,
    // while the hour stays 11.
    site.update(date(22, 11), 200, 6, 21, 11, HOME, false);
    double active = site.getMuf().getValue();
    assertTrue(day + " > " + night, day > night);
    assertTrue(active + " > " + day, active > day);
  }
}
