package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Specifies a time of day (no date information).
 */
public class Time {

    public static final Time MIDNIGHT = new Time(0, 0);

    public static final Time END_OF_DAY = new Time(24, 0);

    /**
     * Creates a new instance with the current time of day.
     */
    public Time() {
        Date now = new Date();
        Calendar utcCalendar = Calendars.getUtcCalendar();
        utcCalendar.setTime(now);
        this.hour = utcCalendar.get(Calendar.HOUR_OF_DAY);
        this.minute = utcCalendar.get(Calendar.MINUTE);
    }

    /**
     * Creates a time from hour and minute values.
     *
     * @param hour
     *            to be used
     * @param minute
     *            to be used
     * @throws NumberFormatException
     *             if one of the values is out of range
     */
    public Time(int hour, int minute) throws NumberFormatException {
        validate(hour, minute);
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Creates a time from the given minutes of day.
     *
     * @param minutes
     *            of day
     */
    public Time(int minutes) {
        this((minutes - minutes % 60) / 60, minutes % 60);
    }

    /**
     * Creates a time from an hour-minute string.
     *
     * @param hhmm
     *            string, two characters for hour and the rest for minute
     * @throws NumberFormatException
     *             if the string is invalid
     */
    public Time(String hhmm) throws NumberFormatException {
        final int hour = Integer.parseInt(hhmm.substring(0, 2));
        final int minute = Integer.parseInt(hhmm.substring(2));
        validate(hour, minute);
        this.hour = hour;
        this.minute = minute;
    }

    private static Time[][] cache = new Time[24][12];

    /**
     * Parses an instance of <code>Time</code> from a string. The 2 left-most
     * characters of the string are the hour, the rest is the minute value.
     *
     * @param text
     *            to be parsed
     * @return parsed time
     * @throws NumberFormatException
     *             if the value cannot be parsed or is not valid
     */
    public static Time parse(String text) throws NumberFormatException {
        int hour = Integer.parseInt(text.substring(0, 2));
        int minute = Integer.parseInt(text.substring(2));
        return create(hour, minute);
    }

    /* cache values on a five minute interval */
    private static Time create(int hour, int minute) throws NumberFormatException {
        Time rc;
        if (0 <= hour && hour < 24 && 0 <= minute && minute < 60 && (minute % 5) == 0) {
            int slot = minute / 5;
            Time at = cache[hour][slot];
            if (at == null) {
                at = new Time(hour, minute);
                cache[hour][slot] = at;
            }
            rc = at;
        } else {
            rc = new Time(hour, minute);
        }
        return rc;
    }

    /**
     * Returns time based on minute of day.
     *
     * @param minutes
     *            of day; values below 0 or above 1440 are shifted by one day
     * @param exactlyEod
     *            if true, 1440 is returned as 00:00, otherwise as 24:00
     * @return a new instance
     */
    public static Time fromMinutes(int minutes, boolean exactlyEod) {
        minutes = minutes < 0 ? minutes + 1440 : minutes > 1440 ? minutes - 1440
                : minutes == 1440 && exactlyEod ? minutes - 1440 : minutes;
        return new Time(minutes);
    }

    /**
     * Returns the hour.
     *
     * @return between 0 and 24 inclusive
     */
    public int getHour() {
        return hour;
    }

    /**
     * Returns the minute value.
     *
     * @return between 0 and 59 inclusive
     */
    public int getMinute() {
        return minute;
    }

    public int hour;
    public int minute;

    /**
     * Minutes of day. Inverse of {@link #fromMinutes}.
     *
     * @return minutes as an int between 0 and 1440 inclusive
     */
    public int toMinutes() {
        return (getHour() * 60) + getMinute();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Time)) {
		return false;
	}
        final Time other = (Time) object;
        return getHour() == other.getHour() && getMinute() == other.getMinute();
    }

    @Override
    public int hashCode() {
        return toMinutes();
    }

    /**
     * Compare this instance to the specified instance.
     *
     * @param other
     *            instance
     * @return true if this instance's time of day is before the other
     *         instance's time
     */
    public boolean isBefore(Time other) {
        return getHour() < other.getHour()
                || (getHour() == other.getHour() && getMinute() < other.getMinute());
    }

    /**
     * Compare this instance to the specified instance.
     *
     * @param other
     *            instance
     * @return true if this instance's time of day is after the other
     *         instance's time
     */
    public boolean isAfter(Time other) {
        return !isBefore(other) && !equals(other);
    }

    /**
     * Compares the specified instances of <code>Time</code> and returns the
     * one with the earliest time. Consider two times, 1500 and 1600. In this
     * case, the "earliest" according to this method is 1500.
     *
     * @param a
     *            time
     * @param b
     *            another time
     * @return the Time whose hour and minute value is earlier
     */
    public static Time min(Time a, Time b) {
        return b.isBefore(a) ? b : a;
    }

    /**
     * Compares the specified instances of <code>Time</code> and returns the
     * one with the latest time. Consider two times, 1500 and 1600. In this
     * case, the "latest" according to this method is 1600.
     *
     * @return the Time whose hour and minute value is later
     */
    public static Time max(Time a, Time b) {
        return b.isAfter(a) ? b : a;
    }

    /**
     * Validates the specified hour and minute values. If both values cannot be
     * considered a valid time, a NumberFormatException is thrown; this method
     * succeeds silently otherwise.
     *
     * @param hour
     *            value to be validated
     * @param minute
     *            value to be validated
     * @throws NumberFormatException
     *             if one or both parameters are invalid
     */
    public static void validate(int hour, int minute) throws NumberFormatException {
        if (hour < 0 || 24 < hour) {
		throw new NumberFormatException("Hour value is invalid.");
	}
        if (minute < 0 || minute > (hour == 24 ? 0 : 59)) {
		throw new NumberFormatException("Minute value is invalid.");
	}
    }

    /**
     * Returns a user-readable representation of this instance of
     * <code>Time</code>. The string is equal to 02 digit hour + ':' + 02 digit
     * minute.
     *
     * @return 5-character colon-delimited hour/minute string
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        if (getHour() < 10) {
		sb.append('0');
	}
        sb.append(getHour());
        sb.append(':');
        if (getMinute() < 10) {
		sb.append('0');
	}
        sb.append(getMinute());
        return sb.toString();
    }

}
