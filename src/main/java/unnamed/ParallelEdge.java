/*
 * Groups schedule tasks that continue one another in time. The static checks treat two tasks as
 * joinable when they have the same forwarding kind, label, code, frequency and days, and their
 * ranges touch end to start. The Alt variants apply the same test to the alternate days and
 * ranges. addChild widens the group's range and alternate range to cover each child, and sums the
 * child spans into duration.
 */
package unnamed;

import java.util.List;

public class ParallelEdge extends GroupNode {
    public ParallelEdge(ParentedNode parent) {
        super(parent);
    }

    public boolean joinsWith(ScheduleTask task) {
        return joins(this, task);
    }

    public static boolean joins(ScheduleTask task, ScheduleTask other) {
        return sameKind(task, other) && task.getDays().equals(other.getDays()) &&
                rangesJoin(task, other);
    }

    public static boolean rangesJoin(ScheduleTask task, ScheduleTask other) {
        // Two wrapping ranges never join. A wrapping range joins a plain one when its end equals
        // the other's start and the other's end lies in its swapped range, or the mirror case
        // holds at its start.
        if (task.getRange().isWrapping()) {
            if (other.getRange().isWrapping()) {
                return false;
            }
            return (task.getRange().getEnd().equals(other.getRange().getStart()) &&
                    task.getRange().getSwapped().contains(other.getRange().getEnd())) ||
              (task.getRange().getStart().equals(other.getRange().getEnd()) &&
                    task.getRange().getSwapped().contains(other.getRange().getStart()));
        } else if (other.getRange().isWrapping()) {
            return (other.getRange().getEnd().equals(task.getRange().getStart()) &&
                    other.getRange().getSwapped().contains(task.getRange().getEnd())) ||
              (other.getRange().getStart().equals(task.getRange().getEnd()) &&
                    other.getRange().getSwapped().contains(task.getRange().getStart()));
        } else {
            // When neither range wraps, one range's end must meet the other's start, in either
            // order. For example, 08:00 to 10:00 and 10:00 to 12:00 give meets(600, 600), which is
            // true.
            return meets(task.getRange().getEnd(), other.getRange().getStart()) ||
              meets(other.getRange().getEnd(), task.getRange().getStart());
        }
    }

    public boolean joinsAltWith(ScheduleTask task) {
        return joinsByAlt(this, task);
    }

    public static boolean joinsByAlt(ScheduleTask task, ScheduleTask other) {
        return sameKind(task, other) && task.getAltDays().equals(other.getAltDays()) &&
                altRangesJoin(task, other);
    }

    public static boolean altRangesJoin(ScheduleTask task, ScheduleTask other) {
        if (task.getAltRange().isWrapping()) {
            if (other.getAltRange().isWrapping()) {
                return false;
            }
            return (task.getAltRange().getEnd().equals(other.getAltRange().getStart()) &&
                    task.getAltRange().getSwapped().contains(other.getAltRange().getEnd())) ||
              (task.getAltRange().getStart().equals(other.getAltRange().getEnd()) &&
                    task.getAltRange().getSwapped().contains(other.getAltRange().getStart()));
        } else if (other.getAltRange().isWrapping()) {
            return (other.getAltRange().getEnd().equals(task.getAltRange().getStart()) &&
                    other.getAltRange().getSwapped().contains(task.getAltRange().getEnd())) ||
              (other.getAltRange().getStart().equals(task.getAltRange().getEnd()) &&
                    other.getAltRange().getSwapped().contains(task.getAltRange().getStart()));
        } else {
            return meets(task.getAltRange().getEnd(), other.getAltRange().getStart()) ||
                    meets(other.getAltRange().getEnd(), task.getAltRange().getStart());
        }
    }

    /** Returns true if a range ending at end is continued at start: 24:00 meets 00:00. */
    static boolean meets(Time end, Time start) {
        // A day has 1440 minutes, so an end of 24:00 reduces to 0. Only the end is reduced, so a
        // start given as 1440 minutes matches no end.
        return end.toMinutes() % 1440 == start.toMinutes();
    }

    private static boolean sameKind(ScheduleTask task, ScheduleTask other) {
        // The XOR is false only when both tasks are ForwardingMember or neither is.
        return !(task instanceof ForwardingMember ^ other instanceof ForwardingMember) &&
                task.getLabel().equals(other.getLabel()) &&
                task.getCode().equals(other.getCode()) &&
                task.getFrequency().equals(other.getFrequency());
    }

    public HourMinute duration;

    public HourMinute getDuration() {
        return duration;
    }

    public void addChild(ScheduleTask child) {
        // The first child seeds the group's ranges from its copy() results. Later children change
        // these ranges in place.
        if (range == null) {
            range = (TimeInterval)child.getRange().copy();
            altRange = (TimeInterval)child.getAltRange().copy();
            duration = child.getRange().getSpan();
        } else if (meets(range.getEnd(), child.getRange().getStart())) {
            range.setEnd(child.getRange().getEnd());
            altRange.setEnd(child.getAltRange().getEnd());
        } else {
            range.setStart(child.getRange().getStart());
            altRange.setStart(child.getAltRange().getStart());
        }
        super.addChild(child);
        // Duration is rebuilt from every child, replacing the value set for the first child. For
        // example, spans of 120 and 90 minutes give 210.
        int minutes = 0;
        for (ScheduleTask ch : (List<ScheduleTask>) childNodes) {
            minutes += ch.getRange().getSpan().toMinutes();
        }
        this.duration = new HourMinute(minutes);
    }

    /**
     * -1 means not yet computed, 1 means hidden and 0 means shown. The field is private and set
     * only in isHidden, so the first answer is kept.
     */
    private int hiddenCache = -1;

    public boolean isHidden() {
        if (hiddenCache != -1) {
            return hiddenCache > 0;
        } else {
            hiddenCache = getFirstChild() instanceof ForwardingMember ? 1 : 0;
            // Once the cache is filled, this call returns through the first branch.
            return isHidden();
        }
    }
}
