package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The query service: runs a query ({@link Query}) on the loaded
 * station data and returns new station data with the stations and
 * broadcasts that match every filled field, in UTC or local time as the
 * query says. Text lists hold lower-case words; an empty list, a null day
 * mask or zone set matches everything.
 */
public class QueryService {

  /**
   * A station whose name matches by part is kept only if at least one of its entries passes. The
   * result keeps the name and date of the data.
   */
  public ChannelGroup query(ChannelGroup data, Query query) {
    ChannelGroup result = new ChannelGroup();
    result.setName(data.getName());
    result.setDate(data.getDate());
    for (Iterator i = data.iterator(); i.hasNext(); ) {
      GanttModel station = (GanttModel)i.next();
      if (!matches(query.stations, station.getFirstLabel(), true)) continue;
      GanttModel found = null;
      for (Iterator j = station.leafIterator(); j.hasNext(); ) {
        EntryGroup entry = (EntryGroup)j.next();
        List programs = findPrograms(entry, query);
        // A null program list means a program field was filled and nothing matched.
        if (programs == null || !matches(entry, query)) continue;
        // The station copy is made on the first matching entry, so stations with no match are left
        // out.
        if (found == null) {
          found = new GanttModel(result);
          found.setName(station.getFirstLabel());
        }
        EntryGroup copy = entry.copy(found);
        for (Iterator k = programs.iterator(); k.hasNext(); ) {
          copy.addEntry((DateBasedEntry)k.next());
        }
        found.addChild(copy);
        // The locations of matched entries are gathered into the result.
        if (entry.getLocation() != null) result.addValue(entry.getLocation());
      }
      if (found != null) result.addItem(found);
    }
    return result;
  }

  /**
   * Returns the attached programs whose title and format match, all of them
   * when neither field is filled, or null when one is and none matches.
   */
  private static List findPrograms(EntryGroup entry, Query query) {
    List programs = new ArrayList();
    for (Iterator i = entry.entryIterator(); i.hasNext(); ) {
      DateBasedEntry program = (DateBasedEntry)i.next();
      if (matches(query.programNames, program.getTitle(), true) && matches(query.programFormats, program.getStructure(), true)) {
        programs.add(program);
      }
    }
    boolean filled = !query.programNames.isEmpty() || !query.programFormats.isEmpty();
    return filled && programs.isEmpty() ? null : programs;
  }

  private static boolean matches(EntryGroup entry, Query query) {
    boolean local = query.localTime;
    // Local-time queries use the entry's alternate days and range.
    DaySelection days = local ? entry.getAltDays() : entry.getDays();
    DataPoint site = entry.getLocation();
    // Countries match the full name or the code, as whole words only. A missing site fails every
    // location filter that is filled.
    return matches(query.languages, entry.getLabel(), false)
      && (query.days == null || days != null && query.days.includes(days))
      && (query.ranges.isEmpty() || isOnAir(query.ranges, local ? entry.getAltRange() : entry.getRange()))
      && inRanges(query.frequencies, entry.getFrequency())
      && inRanges(query.powers, entry.getPower())
      && inRanges(query.azimuths, entry.getAzimuth())
      && matches(query.modulations, entry.getName(), false)
      && matches(query.targetAreas, entry.getCode(), false)
      && (query.targetZones == null || entry.getTargetZones() != null && query.targetZones.intersects(entry.getTargetZones()))
      && matches(query.locationNames, site == null ? null : site.getLabel(), true)
      && (query.locationCountries.isEmpty() || site != null
          && (matches(query.locationCountries, site.getCountry(), false) || matches(query.locationCountries, site.getCountryCode(), false)))
      && (query.locationZones == null || site != null && inZones(query.locationZones, site.getZone()));
  }

  /** True if a word is in the text (part) or is the text. */
  private static boolean matches(List words, String text, boolean part) {
    if (words.isEmpty()) return true;
    if (text == null) return false;
    // Only the text is lower-cased, so the words must already be lower case.
    text = text.trim().toLowerCase();
    for (Iterator i = words.iterator(); i.hasNext(); ) {
      String word = (String)i.next();
      if (part ? text.indexOf(word) != -1 : text.equals(word)) return true;
    }
    return false;
  }

  private static boolean inRanges(List ranges, Object quantity) {
    // When ranges are given, a quantity with no set value never matches.
    if (ranges.isEmpty()) return true;
    for (Iterator i = values(quantity).iterator(); i.hasNext(); ) {
      double value = ((Double)i.next()).doubleValue();
      for (Iterator j = ranges.iterator(); j.hasNext(); ) {
        if (((RangeFormat.Range)j.next()).contains(value)) return true;
      }
    }
    return false;
  }

  private static boolean inZones(PackedMarks zones, Object quantity) {
    for (Iterator i = values(quantity).iterator(); i.hasNext(); ) {
      // The value is truncated to an int, and zones outside 1 to 85 never match.
      int zone = (int)((Double)i.next()).doubleValue();
      if (zone >= 1 && zone <= 85 && zones.hasQuadrants(zone, 0xf)) return true;
    }
    return false;
  }

  /** The set values of a single value or of a value list, as Doubles. */
  private static List values(Object quantity) {
    List values = new ArrayList();
    if (quantity instanceof NullableDouble) {
      NullableDouble value = (NullableDouble)quantity;
      if (value.isSet()) values.add(new Double(value.getValue()));
    } else if (quantity instanceof NullableDoubleList) {
      for (Iterator i = ((NullableDoubleList)quantity).iterator(); i.hasNext(); ) {
        // Nested lists are flattened, and unset values are dropped.
        values.addAll(values(i.next()));
      }
    }
    return values;
  }

  /**
   * True if the broadcast range [start, end) meets one of the query ranges:
   * a range of one time is that moment, another range is [start, end).
   */
  private static boolean isOnAir(List ranges, TimeInterval range) {
    if (range == null) return false;
    int[] on = minutes(range);
    for (Iterator i = ranges.iterator(); i.hasNext(); ) {
      TimeInterval asked = (TimeInterval)i.next();
      if (asked.getStart().equals(asked.getEnd())) {
        // Folded into one day, so 24:30 tests as 00:30.
        int time = asked.getStart().toMinutes() % 1440;
        for (int k = 0; k < on.length; k += 2) {
          if (on[k] <= time && time < on[k + 1]) return true;
        }
      } else {
        int[] query = minutes(asked);
        for (int j = 0; j < query.length; j += 2) {
          for (int k = 0; k < on.length; k += 2) {
            // Half-open overlap: ranges that only touch at an end do not meet.
            if (query[j] < on[k + 1] && on[k] < query[j + 1]) return true;
          }
        }
      }
    }
    return false;
  }

  /** The range as [start, end) minute pairs within the day; equal ends are the whole day. */
  private static int[] minutes(TimeInterval range) {
    int start = range.getStart().toMinutes() % 1440;
    // The end is not folded, so an end of 24:00 stays 1440 rather than 0.
    int end = range.getEnd().toMinutes();
    // For example, 06:00-06:00 covers the whole day.
    if (start == end % 1440) return new int[] {0, 1440};
    if (start < end) return new int[] {start, end};
    // A range crossing midnight splits in two, so 22:00-02:00 gives 1320-1440 and 0-120.
    return new int[] {start, 1440, 0, end};
  }

}
