/*
 * Captures the filter values of a schedule search, copying every list argument so the query keeps
 * its own contents. When any of the now or hour flags is set, the constructor turns them into
 * extra time intervals appended to ranges, based on the start time at construction. Equality
 * compares the given values, not those derived ranges.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of the schedule: the values asked for, with the time ranges plus
 * the ranges of now and of the hours around the current one.
 */
public final class Query {
  public List stations;

  public final boolean localTime;

  public final List programNames;
  public final List programFormats;
  public final List languages;

  public DayMask days;

  public final List timeRanges;
  /**
   * Filled only in the constructor; timeRanges stays exactly as given.
   */
  public final List ranges;  // timeRanges plus the repeat ranges

  public final boolean now;
  public final boolean thisHour;
  public final boolean previousHour;
  public final boolean nextHour;

  public final List frequencies;
  public final List powers;
  public final List azimuths;
  public final List modulations;
  public final List targetAreas;

  public PackedMarks targetZones;
  public final List locationNames;
  public final List locationCountries;

  public PackedMarks locationZones;

  public Query(List stations, List programNames, List programFormats, List languages,
                       boolean localTime, DayMask days,
                       boolean now, boolean thisHour,
                       boolean previousHour, boolean nextHour,
                       List timeRanges, List frequencies, List powers, List azimuths, List modulations, List targetAreas, PackedMarks targetZones, List locationNames, List locationCountries, PackedMarks locationZones) {
    // The ArrayList copy constructors throw NullPointerException on a null list, so every list
    // argument must be non-null; days and the two zone marks may be null.
    this.stations = new ArrayList(stations);
    this.programNames = new ArrayList(programNames);
    this.programFormats = new ArrayList(programFormats);
    this.languages = new ArrayList(languages);
    this.days = days == null ? null : (DayMask)days.copy();
    this.localTime = localTime;
    this.timeRanges = new ArrayList(timeRanges);
    // A second, separate copy, so adding derived intervals leaves timeRanges unchanged.
    this.ranges = new ArrayList(timeRanges);
    this.now = now;
    this.thisHour = thisHour;
    this.previousHour = previousHour;
    this.nextHour = nextHour;

    if (now || thisHour || previousHour || nextHour) {

      Time start = new Time();

      if (localTime) {
        // With localTime set, every derived interval is based on the start time shifted by
        // DateShifter.
        start = DateShifter.shift(start, true);
      }

      if (now) {
        // Zero-length interval covering only the start time.
        TimeInterval range = new TimeInterval(start, start);
        this.ranges.add(range);
      }

      if (thisHour) {
        // Covers minutes 1 through 59 of the start hour.
        Time rangeFirst = new Time(start.getHour(), 1);
        Time rangeLast = new Time(start.getHour(), 59);
        TimeInterval range = new TimeInterval(rangeFirst, rangeLast);
        this.ranges.add(range);
      }

      if (previousHour) {

        int hour= start.getHour();
        // Wraps backwards past midnight: hour 0 gives 23, hour 5 gives 4.
        hour = hour == 0 ? 23 : hour-1;

        Time firstTime = new Time(hour, 1);
        Time lastTime = new Time(hour, 59);

        TimeInterval range = new TimeInterval(firstTime, lastTime);
        this.ranges.add(range);
      }

      if (nextHour) {
        int hour= start.getHour();
        // Wraps forwards past midnight: hour 23 gives 0.
        hour = hour == 23 ? 0 : hour+1;
        Time firstTime = new Time(hour, 1);
        Time lastTime = new Time(hour, 59);
        TimeInterval range = new TimeInterval(firstTime, lastTime);
        this.ranges.add(range);
      }

    }

    this.frequencies = new ArrayList(frequencies);
    this.powers = new ArrayList(powers);
    this.azimuths = new ArrayList(azimuths);
    this.modulations = new ArrayList(modulations);
    this.targetAreas = new ArrayList(targetAreas);
    // Copied through the PackedMarks copy constructor when present; null stays null.
    this.targetZones = targetZones == null ? null : new PackedMarks(targetZones);
    this.locationNames = new ArrayList(locationNames);
    this.locationCountries = new ArrayList(locationCountries);
    this.locationZones = locationZones == null ? null : new PackedMarks(locationZones);


  }

  /**
   * ranges is left out, so two queries with the same flags built at different times are equal even
   * if their derived intervals differ.
   */
  public final boolean equals(Object object) {
    if (!(object instanceof Query) || object==null) return false;
    if (object == this) return true;
    Query other = (Query)object;

    return
        objectsEqual(stations, other.stations) &&
        objectsEqual(programNames, other.programNames) &&
        objectsEqual(programFormats, other.programFormats) &&
        objectsEqual(languages, other.languages) &&
        localTime == other.localTime &&
        objectsEqual(days, other.days) &&
        now == other.now &&
        thisHour == other.thisHour &&
        previousHour == other.previousHour &&
        nextHour == other.nextHour &&
        objectsEqual(timeRanges, other.timeRanges) &&
        objectsEqual(frequencies, other.frequencies) &&
        objectsEqual(powers, other.powers) &&
        objectsEqual(azimuths, other.azimuths) &&
        objectsEqual(modulations, other.modulations) &&
        objectsEqual(targetAreas, other.targetAreas) &&
        objectsEqual(targetZones, other.targetZones) &&
        objectsEqual(locationNames, other.locationNames) &&
        objectsEqual(locationCountries, other.locationCountries) &&
        objectsEqual(locationZones, other.locationZones);
  }

  public final int hashCode() {
    // Uses stations alone, which equals also compares, so equal queries always get equal hash
    // codes.
    return stations.hashCode();
  }

  private static boolean objectsEqual(Object o1, Object o2) {
    // Null-safe: two nulls are equal, and null against a non-null value is not.
    return o1 == null && o2 == null || o1 != null && o1.equals(o2);
  }

}
