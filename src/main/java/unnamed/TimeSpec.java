package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents of the time field of a query, as {@link TimeRangeFormat} parses
 * it: time ranges and the keywords now, this hour, previous hour and next hour.
 */
public final class TimeSpec {

    private final List ranges;

    private final boolean now, thisHour, previousHour, nextHour;

    public TimeSpec(final List ranges, final boolean now,
            final boolean thisHour, final boolean previousHour,
            final boolean nextHour) {
        this.ranges = new ArrayList(ranges);
        this.now = now;
        this.thisHour = thisHour;
        this.previousHour = previousHour;
        this.nextHour = nextHour;
    }

    public final List getRanges() {
        return new ArrayList(ranges);
    }

    public final boolean isNow() {
        return now;
    }

    public final boolean isThisHour() {
        return thisHour;
    }

    public final boolean isPreviousHour() {
        return previousHour;
    }

    public final boolean isNextHour() {
        return nextHour;
    }
}
