package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A time-of-day range [start, end) that wraps past midnight when the end
 * lies before the start (for example 23:00-01:00).
 */
public class TimeInterval implements Copyable {

    private Time start;
    private Time end;

    public TimeInterval(Time start, Time end) {
        this.start = start;
        this.end = end;
    }

    public Time getStart() {
        return start;
    }

    public void setStart(Time start) {
        this.start = start;
    }

    public Time getEnd() {
        return end;
    }

    public void setEnd(Time end) {
        this.end = end;
    }

    /**
     * Returns true if the range crosses midnight.
     */
    public boolean isWrapping() {
        return end.isBefore(start);
    }

    public Object copy() {
        return new TimeInterval(start, end);
    }

    /**
     * Returns the part before midnight of a wrapping range (start-24:00).
     */
    public TimeInterval getLeftPart() {
        return new TimeInterval(start, Time.END_OF_DAY);
    }

    /**
     * Returns the part after midnight of a wrapping range (00:00-end).
     */
    public TimeInterval getRightPart() {
        return new TimeInterval(Time.MIDNIGHT, end);
    }

    /**
     * Returns the length of the range.
     */
    public HourMinute getSpan() {
        int minutes = end.toMinutes() - start.toMinutes();
        return new HourMinute(isWrapping() ? minutes + 1440 : minutes);
    }

    /**
     * Returns the complement of this range within the day (end-start).
     */
    public TimeInterval getSwapped() {
        return new TimeInterval(end, start);
    }

    /**
     * Returns true if the time lies within [start, end).
     */
    public boolean contains(Time time) {
        if (isWrapping()) {
            return !time.isBefore(start) || time.isBefore(end);
        }
        return !time.isBefore(start) && time.isBefore(end);
    }

    /**
     * Returns true if the other range lies completely within this one.
     */
    public boolean covers(TimeInterval other) {
        if (other.isWrapping()) {
            return covers(other.getLeftPart()) && covers(other.getRightPart());
        }
        if (isWrapping()) {
            return getLeftPart().covers(other) || getRightPart().covers(other);
        }
        return !other.start.isBefore(start) && !end.isBefore(other.end);
    }

    /**
     * Merges the overlapping or adjacent ranges of the list in place; a
     * wrapping range is split at midnight first. The list ends up sorted by
     * start time.
     */
    public static void mergeAll(List intervals) {
        for (int i = intervals.size() - 1; i >= 0; i--) {
            TimeInterval interval = (TimeInterval) intervals.get(i);
            if (interval.isWrapping()) {
                intervals.set(i, interval.getLeftPart());
                intervals.add(interval.getRightPart());
            }
        }
        Collections.sort(intervals, START_ORDER);
        int i = 1;
        while (i < intervals.size()) {
            TimeInterval previous = (TimeInterval) intervals.get(i - 1);
            TimeInterval current = (TimeInterval) intervals.get(i);
            if (!previous.end.isBefore(current.start)) {
                previous.end = Time.max(previous.end, current.end);
                intervals.remove(i);
            } else {
                i++;
            }
        }
    }

    private static final Comparator START_ORDER = new Comparator() {
        public int compare(Object first, Object second) {
            return ((TimeInterval) first).start.toMinutes() - ((TimeInterval) second).start.toMinutes();
        }
    };

    public boolean equals(Object o) {
        if (!(o instanceof TimeInterval)) return false;
        TimeInterval that = (TimeInterval) o;
        return start.equals(that.start) && end.equals(that.end);
    }

    public int hashCode() {
        return start.hashCode() * 31 + end.hashCode();
    }

    public String toString() {
        return start + "-" + end;
    }
}
