/*
 * Keeps one UTC calendar and one default-time-zone calendar, each built once when the class loads,
 * and returns that same instance on every call.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shared calendar instances.
 */
public final class Calendars {

  private Calendars() {
  }

  private static final Calendar utcCalendar =
      Calendar.getInstance(TimeZone.getTimeZone("UTC"));

  public static Calendar getUtcCalendar() {
    return utcCalendar;
  }

  private static final Calendar localCalendar = Calendar.getInstance();

  public static Calendar getLocalCalendar() {
    return localCalendar;
  }

}
