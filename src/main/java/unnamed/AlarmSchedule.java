package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule of alarm times, built from lists of rules and optional repeat
 * ranges around the current hour.
 */
public final class AlarmSchedule {
  public List items;

  public final boolean enabled;

  public final List labels;
  public final List tags;
  public final List notes;

  public DayMask startRule;

  public final List dates;
  public final List ranges;  // dates plus the repeat ranges

  public final boolean repeatsDaily;
  public final boolean repeatsWeekly;
  public final boolean repeatsPreviousDay;
  public final boolean repeatsNextDay;

  public final List exclusions;
  public final List holidays;
  public final List weekdays;
  public final List months;
  public final List years;

  public PackedMarks startTime;
  public final List overrides;
  public final List skips;

  public PackedMarks endTime;

  public AlarmSchedule(List items, List labels, List tags, List notes,
                       boolean enabled, DayMask startRule,
                       boolean repeatsDaily, boolean repeatsWeekly,
                       boolean repeatsPreviousDay, boolean repeatsNextDay,
                       List dates, List exclusions, List holidays, List weekdays, List months, List years, PackedMarks startTime, List overrides, List skips, PackedMarks endTime) {
    this.items = new ArrayList(items);
    this.labels = new ArrayList(labels);
    this.tags = new ArrayList(tags);
    this.notes = new ArrayList(notes);
    this.startRule = startRule == null ? null : (DayMask)startRule.copy();
    this.enabled = enabled;
    this.dates = new ArrayList(dates);
    this.ranges = new ArrayList(dates);
    this.repeatsDaily = repeatsDaily;
    this.repeatsWeekly = repeatsWeekly;
    this.repeatsPreviousDay = repeatsPreviousDay;
    this.repeatsNextDay = repeatsNextDay;

    if (repeatsDaily || repeatsWeekly || repeatsPreviousDay || repeatsNextDay) {

      Time start = new Time();

      if (enabled) {
        start = DateShifter.shift(start, true);
      }

      if (repeatsDaily) {
        TimeInterval range = new TimeInterval(start, start);
        this.ranges.add(range);
      }

      if (repeatsWeekly) {
        Time rangeFirst = new Time(start.getHour(), 1);
        Time rangeLast = new Time(start.getHour(), 59);
        TimeInterval range = new TimeInterval(rangeFirst, rangeLast);
        this.ranges.add(range);
      }

      if (repeatsPreviousDay) {

        int hour= start.getHour();
        hour = hour == 0 ? 23 : hour-1;

        Time firstTime = new Time(hour, 1);
        Time lastTime = new Time(hour, 59);

        TimeInterval range = new TimeInterval(firstTime, lastTime);
        this.ranges.add(range);
      }

      if (repeatsNextDay) {
        int hour= start.getHour();
        hour = hour == 23 ? 0 : hour+1;
        Time firstTime = new Time(hour, 1);
        Time lastTime = new Time(hour, 59);
        TimeInterval range = new TimeInterval(firstTime, lastTime);
        this.ranges.add(range);
      }

    }

    this.exclusions = new ArrayList(exclusions);
    this.holidays = new ArrayList(holidays);
    this.weekdays = new ArrayList(weekdays);
    this.months = new ArrayList(months);
    this.years = new ArrayList(years);
    this.startTime = startTime == null ? null : new PackedMarks(startTime);
    this.overrides = new ArrayList(overrides);
    this.skips = new ArrayList(skips);
    this.endTime = endTime == null ? null : new PackedMarks(endTime);


  }

  public final boolean equals(Object object) {
    if (!(object instanceof AlarmSchedule) || object==null) return false;
    if (object == this) return true;
    AlarmSchedule schedule = (AlarmSchedule)object;

    return
        objectsEqual(items, schedule.items) &&
        objectsEqual(labels, schedule.labels) &&
        objectsEqual(tags, schedule.tags) &&
        objectsEqual(notes, schedule.notes) &&
        enabled == schedule.enabled &&
        objectsEqual(startRule, schedule.startRule) &&
        repeatsDaily == schedule.repeatsDaily &&
        repeatsWeekly == schedule.repeatsWeekly &&
        repeatsPreviousDay == schedule.repeatsPreviousDay &&
        repeatsNextDay == schedule.repeatsNextDay &&
        objectsEqual(dates, schedule.dates) &&
        objectsEqual(exclusions, schedule.exclusions) &&
        objectsEqual(holidays, schedule.holidays) &&
        objectsEqual(weekdays, schedule.weekdays) &&
        objectsEqual(months, schedule.months) &&
        objectsEqual(years, schedule.years) &&
        objectsEqual(startTime, schedule.startTime) &&
        objectsEqual(overrides, schedule.overrides) &&
        objectsEqual(skips, schedule.skips) &&
        objectsEqual(endTime, schedule.endTime);
  }

  public final int hashCode() {
    return items.hashCode();
  }

  private static boolean objectsEqual(Object o1, Object o2) {
    return o1 == null && o2 == null || o1 != null && o1.equals(o2);
  }

}
