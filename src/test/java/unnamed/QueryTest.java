/*
 * Builds a small schedule of three broadcasts on two stations and checks which frequencies
 * QueryService returns for queries made from fifteen positional fields. fields gives a query with
 * no restriction, find(field, value) replaces one field, and find(Query) collects the frequency of
 * every broadcast in the result into a sorted text list. The local-time flag and the four hour
 * flags are passed beside the field array, not in it. Each test loads its own data, and the fixed
 * schedule is chosen so every field singles out a known subset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.text.Format;
import java.text.ParseException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The query: the fields parsed as MainWindow.runQuery parses them, run by
 * the query service on a small schedule.
 */
public class QueryTest
{
  /**
   * An empty list means no restriction: the empty STATION field finds all three broadcasts.
   */
  private static final List NONE = Collections.EMPTY_LIST;

  // field positions of query(...)
  private static final int STATION = 0, NAME = 1, FORMAT = 2, LANGUAGE = 3, DAYS = 4, TIME = 5,
    FREQUENCY = 6, POWER = 7, AZIMUTH = 8, MODULATION = 9, AREA = 10, TARGET_ZONE = 11,
    LOCATION = 12, COUNTRY = 13, LOCATION_ZONE = 14;

  /**
   * JUnit makes a new instance per test, so each test starts with its own empty schedule.
   */
  private final ChannelGroup data = new ChannelGroup();

  private GanttModel station(String name)
  {
    GanttModel station = new GanttModel(data);
    station.setName(name);
    // Only stations added here are seen by the query.
    data.addItem(station);
    return station;
  }

  /** A broadcast; the local times are those of UTC plus two hours. */
  private EntryGroup broadcast(GanttModel station, double kHz, TimeInterval range, String days)
  {
    EntryGroup entry = new EntryGroup(station);
    entry.setFrequency(new Flag(kHz));
    entry.setRange(range);
    // Local times are UTC plus 120 minutes, so 0200-0300 becomes 0400-0500, which lets "0430"
    // match only when local is true.
    entry.setAltRange(new TimeInterval(Time.fromMinutes(range.getStart().toMinutes() + 120, true),
                                       Time.fromMinutes(range.getEnd().toMinutes() + 120, false)));
    entry.setDays(new DayMask(days));
    entry.setAltDays(new DayMask(days));
    station.addChild(entry);
    return entry;
  }

  /**
   * Mode, area and language are stored through setName, setCode and setLabel; the MODULATION, AREA
   * and LANGUAGE fields match these values, as the usb, eu and english queries show.
   */
  private static void signal(EntryGroup entry, double kW, int degrees, String mode, String area, int zone,
                             String language)
  {
    entry.setPower(new Measure(kW));
    entry.setAzimuth(new Category(degrees));
    entry.setName(mode);
    entry.setCode(area);
    entry.setTargetZones(new StyleFlags(zone));
    entry.setLabel(language);
  }

  private DataPoint site(String name, String country, String code, int zone)
  {
    DataPoint site = new DataPoint(data);
    site.setLabel(name);
    site.setCountry(country);
    site.setCountryCode(code);
    NoOrdinal ciraf = new NoOrdinal();
    ciraf.setValue(zone);
    // The site's zone is what LOCATION_ZONE matches: zone 28 finds only the 6075 broadcast.
    site.setZone(ciraf);
    return site;
  }

  private static void program(EntryGroup entry, String title, String format)
  {
    DateBasedEntry program = new DateBasedEntry(entry.getParentStation());
    program.setTitle(title);
    // The program's title and structure are what NAME and FORMAT match: "science" finds 9410 and
    // "News" finds 6075.
    program.setStructure(format);
    program.setRange(entry.getRange());
    program.setAltRange(entry.getAltRange());
    entry.addEntry(program);
  }

  private void load()
  {
    DataPoint skelton = site("Skelton", "United Kingdom", "G  ", 27); // padded, as in HFCC's SITE.TXT
    // Days 6 and 7 only, so DAYS "7" finds this and the daily 9410 but not 198, which runs on days
    // 2 to 6.
    EntryGroup dw = broadcast(station("Deutsche Welle"), 6075, range("0200-0300"), "67");
    signal(dw, 500, 90, "AM", "Eu", 27, "German");
    dw.setLocation(site("Wertachtal", "Germany", "D", 28));
    program(dw, "Newsline", "News");
    GanttModel bbc = station("BBC World Service");
    // This range crosses midnight, so both 2330 and 0000-0100 find it.
    EntryGroup night = broadcast(bbc, 9410, range("2200-0200"), "1234567");
    signal(night, 250, 300, "USB", "NAm", 8, "English");
    night.setLocation(skelton);
    program(night, "Science in Action", "Science");
    EntryGroup day = broadcast(bbc, 198, range("1200-1300"), "23456");
    signal(day, 100, 0, "AM", "Eu", 18, "English");
    day.setLocation(skelton);
  }

  private static TimeInterval range(String text)
  {
    // Expects "HHMM-HHMM": the first four characters are the start, everything after the dash the
    // end.
    return new TimeInterval(Time.parse(text.substring(0, 4)), Time.parse(text.substring(5)));
  }

  private static List words(String text)
  {
    // Words are split at commas; "Voice, BBC" finds both broadcasts of the second station, so one
    // matching word is enough.
    return StringUtils.splitLowerTokens(text, ",");
  }

  private static Object parse(Format format, String text) throws ParseException
  {
    return format.parseObject(text);
  }

  private static PackedMarks zones(String text) throws ParseException
  {
    PackedMarks zones = new PackedMarks();
    // The text is parsed with EmissionFormat and merged into an empty PackedMarks, the type both
    // zone fields take.
    zones.unionWith((Emission) new EmissionFormat().parseObject(text));
    return zones;
  }

  private static Query query(Object[] f, boolean local, boolean[] hours)
  {
    // The local flag goes between LANGUAGE and DAYS and the four hour flags after DAYS, so array
    // order differs from constructor order.
    return new Query((List) f[0], (List) f[1], (List) f[2], (List) f[3], local, (DayMask) f[4],
                             hours[0], hours[1], hours[2], hours[3], (List) f[5], (List) f[6], (List) f[7],
                             (List) f[8], (List) f[9], (List) f[10], (PackedMarks) f[11], (List) f[12],
                             (List) f[13], (PackedMarks) f[14]);
  }

  private static Object[] fields()
  {
    // The three nulls are the day mask and the two zone sets, the only slots that are not lists.
    return new Object[] {NONE, NONE, NONE, NONE, null, NONE, NONE, NONE, NONE, NONE, NONE, null, NONE, NONE, null};
  }

  /** The frequencies of the broadcasts found, sorted. */
  private String find(Query query)
  {
    // A TreeSet of Integer sorts numerically and drops duplicates, giving text such as "[198,
    // 6075, 9410]".
    TreeSet found = new TreeSet();
    ChannelGroup result = new QueryService().query(data, query);
    for (Iterator i = result.iterator(); i.hasNext();)
    {
      for (Iterator j = ((GanttModel) i.next()).leafIterator(); j.hasNext();)
      {
        found.add(new Integer((int) ((Flag) ((EntryGroup) j.next()).getFrequency()).getValue()));
      }
    }
    return found.toString();
  }

  private String find(int field, Object value)
  {
    Object[] f = fields();
    f[field] = value;
    // All hour flags off and local false, so times are compared as UTC.
    return find(query(f, false, new boolean[4]));
  }

  @Test
  public void eachFieldNarrowsTheResult() throws ParseException
  {
    load();
    assertEquals("[198, 6075, 9410]", find(STATION, NONE));
    assertEquals("[6075]", find(STATION, words("welle")));
    assertEquals("[198, 9410]", find(STATION, words("Voice, BBC")));
    assertEquals("[9410]", find(NAME, words("science")));
    assertEquals("[6075]", find(FORMAT, words("News")));
    assertEquals("[198, 9410]", find(LANGUAGE, words("english")));
    assertEquals("[6075, 9410]", find(DAYS, new DayMask("7")));
    // 200-1000 kW takes the 500 and 250 kW broadcasts; 50-150 takes only the 100 kW one.
    assertEquals("[6075, 9410]", find(POWER, parse(MainWindow.POWER_FORMAT, "200-1000")));
    assertEquals("[198]", find(POWER, parse(MainWindow.POWER_FORMAT, "50-150")));
    // 270-359 degrees takes only the azimuth 300; "90°" is a single value and matches exactly 90.
    assertEquals("[9410]", find(AZIMUTH, parse(MainWindow.AZIMUTH_FORMAT, "270-359")));
    assertEquals("[6075]", find(AZIMUTH, parse(MainWindow.AZIMUTH_FORMAT, "90\u00b0")));
    assertEquals("[9410]", find(MODULATION, words("usb")));
    assertEquals("[198, 6075]", find(AREA, words("eu")));
    assertEquals("[6075]", find(TARGET_ZONE, zones("27")));
    assertEquals("[198, 9410]", find(LOCATION, words("skel")));
    assertEquals("[6075]", find(COUNTRY, words("germany")));
    // "g" matches the two broadcasts from the site with the padded code, not the one from Germany.
    assertEquals("[198, 9410]", find(COUNTRY, words("g")));
    assertEquals("[6075]", find(LOCATION_ZONE, zones("28")));

    Object[] f = fields();
    f[STATION] = words("bbc");
    f[LANGUAGE] = words("english");
    f[POWER] = parse(MainWindow.POWER_FORMAT, "200-1000");
    // Fields combine as a conjunction: this station, English and at least 200 kW leaves 9410, and
    // adding AM rules that one out too.
    assertEquals("[9410]", find(query(f, false, new boolean[4])));
    f[MODULATION] = words("am");
    assertEquals(0, new QueryService().query(data, query(f, false, new boolean[4])).size());
  }

  @Test
  public void timesAndFrequencies() throws ParseException
  {
    load();
    assertEquals("[6075]", find(TIME, ((TimeSpec) parse(new TimeRangeFormat(), "0230")).getRanges()));
    assertEquals("[9410]", find(TIME, ((TimeSpec) parse(new TimeRangeFormat(), "2330, 0000-0100")).getRanges()));
    assertEquals("[198, 6075]", find(TIME, ((TimeSpec) parse(new TimeRangeFormat(), "1230-1300, 0200")).getRanges()));
    Object[] f = fields();
    f[TIME] = ((TimeSpec) parse(new TimeRangeFormat(), "0430")).getRanges();
    assertEquals("[]", find(query(f, false, new boolean[4])));
    // 0430 misses every UTC range but falls in 6075's local 0400-0500.
    assertEquals("[6075]", find(query(f, true, new boolean[4])));

    // The 49m band covers 6075 but neither other frequency.
    assertEquals("[6075]", find(FREQUENCY, parse(new FrequencyFormat(), "49m")));
    // Parts after a semicolon widen the search: 9400-9500 takes 9410 and "Long wave" takes 198.
    assertEquals("[198, 9410]", find(FREQUENCY, parse(new FrequencyFormat(), "9400-9500; Long wave")));
    List frequencies = (List) parse(new FrequencyFormat(), "6070; 9420");
    assertEquals("[]", find(FREQUENCY, frequencies));
    // 6070 and 9420 alone miss; after spread(10) both 6075, 5 kHz away, and 9410, 10 kHz away, are
    // found.
    for (Iterator i = frequencies.iterator(); i.hasNext();)
    {
      ((RangeFormat.Range) i.next()).spread(10);
    }
    RangeFormat.merge(frequencies);
    assertEquals("[6075, 9410]", find(FREQUENCY, frequencies));
  }

  @Test
  public void timeKeywordsFollowTheClock()
  {
    // The start of the current hour in minutes; broadcast 1 covers the hour before, 2 this hour
    // and 3 the next, all wrapped at 1440.
    int hour = new Time().getHour() * 60;
    GanttModel clock = station("Clock");
    int next = (hour + 60) % 1440;
    broadcast(clock, 1, new TimeInterval(new Time((hour + 1380) % 1440), new Time(hour)), "1234567");
    broadcast(clock, 2, new TimeInterval(new Time(hour), new Time(hour + 60)), "1234567");
    broadcast(clock, 3, new TimeInterval(new Time(next), new Time(next + 60)), "1234567");
    // The first two hour flags select this hour, the third the hour before and the fourth the
    // next.
    assertEquals("[2]", find(query(fields(), false, new boolean[] {true, false, false, false})));
    assertEquals("[2]", find(query(fields(), false, new boolean[] {false, true, false, false})));
    assertEquals("[1]", find(query(fields(), false, new boolean[] {false, false, true, false})));
    assertEquals("[3]", find(query(fields(), false, new boolean[] {false, false, false, true})));
  }

  @Test(expected = ParseException.class)
  public void aReversedRangeIsRefused() throws ParseException
  {
    // A range whose end is below its start must be refused with a ParseException.
    MainWindow.POWER_FORMAT.parseObject("10-5");
  }
}
