package unnamed;

/**
 * Shifts the UTC times and days of a schedule to the local time zone.
 */
public final class DateShifter {

    private DateShifter() {
    }

    /**
     * Returns the minutes to add to UTC to get the local time now.
     */
    private static int getOffset() {
        return Calendars.getLocalCalendar().getTimeZone().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Returns a new range holding the local times of a UTC range.
     */
    public static TimeInterval shift(TimeInterval range) {
        final int offset = getOffset();
        return new TimeInterval(Time.fromMinutes(range.getStart().toMinutes() + offset, true),
                Time.fromMinutes(range.getEnd().toMinutes() + offset, false));
    }

    /**
     * Returns the local days of UTC days that start at the given UTC time:
     * moved one day back or on when the local start falls on another day.
     */
    public static DayMask shift(DayMask days, Time start) {
        final int minutes = start.toMinutes() + getOffset();
        if (minutes < 0) {
            return days.rotateRight();
        } else if (minutes >= 1440) {
            return days.rotateLeft();
        }
        return new DayMask(days);
    }

    /**
     * Returns the local time of a UTC time of day; with toLocal false, the
     * UTC time of a local one.
     */
    public static Time shift(Time time, boolean toLocal) {
        final int offset = toLocal ? getOffset() : -getOffset();
        return Time.fromMinutes(time.toMinutes() + offset, true);
    }
}
