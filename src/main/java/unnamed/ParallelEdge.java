package unnamed;

import java.util.List;

public class ParallelEdge extends GroupNode {
    public ParallelEdge(ParentedNode parent) {
        super(parent);
    }

    public boolean overlapsWith(ScheduleTask obj) {
        return conflicts(this, obj);
    }

    public static boolean conflicts(ScheduleTask recentSavedTask, ScheduleTask testTask) {
        return sameKind(recentSavedTask, testTask) && recentSavedTask.getDays().equals(testTask.getDays()) &&
                conflictsByRange(recentSavedTask, testTask);
    }

    public static boolean conflictsByRange(ScheduleTask recentSavedTask, ScheduleTask testTask) {
        if (recentSavedTask.getRange().isWrapping()) {
            if (testTask.getRange().isWrapping()) {
                return false;
            }
            return (recentSavedTask.getRange().getEnd().equals(testTask.getRange().getStart()) &&
                    recentSavedTask.getRange().getSwapped().contains(testTask.getRange().getEnd())) ||
              (recentSavedTask.getRange().getStart().equals(testTask.getRange().getEnd()) &&
                    recentSavedTask.getRange().getSwapped().contains(testTask.getRange().getStart()));
        } else if (testTask.getRange().isWrapping()) {
            return (testTask.getRange().getEnd().equals(recentSavedTask.getRange().getStart()) &&
                    testTask.getRange().getSwapped().contains(recentSavedTask.getRange().getEnd())) ||
              (testTask.getRange().getStart().equals(recentSavedTask.getRange().getEnd()) &&
                    testTask.getRange().getSwapped().contains(recentSavedTask.getRange().getStart()));
        } else {
            return meets(recentSavedTask.getRange().getEnd(), testTask.getRange().getStart()) ||
              meets(testTask.getRange().getEnd(), recentSavedTask.getRange().getStart());
        }
    }

    public boolean overlapsAltWith(ScheduleTask obj) {
        return conflictsByAlt(this, obj);
    }

    public static boolean conflictsByAlt(ScheduleTask recentSavedTask, ScheduleTask testTask) {
        return sameKind(recentSavedTask, testTask) && recentSavedTask.getAltDays().equals(testTask.getAltDays()) &&
                conflictsByAltRange(recentSavedTask, testTask);
    }

    public static boolean conflictsByAltRange(ScheduleTask recentSavedTask, ScheduleTask testTask) {
        if (recentSavedTask.getAltRange().isWrapping()) {
            if (testTask.getAltRange().isWrapping()) {
                return false;
            }
            return (recentSavedTask.getAltRange().getEnd().equals(testTask.getAltRange().getStart()) &&
                    recentSavedTask.getAltRange().getSwapped().contains(testTask.getAltRange().getEnd())) ||
              (recentSavedTask.getAltRange().getStart().equals(testTask.getAltRange().getEnd()) &&
                    recentSavedTask.getAltRange().getSwapped().contains(testTask.getAltRange().getStart()));
        } else if (testTask.getAltRange().isWrapping()) {
            return (testTask.getAltRange().getEnd().equals(recentSavedTask.getAltRange().getStart()) &&
                    testTask.getAltRange().getSwapped().contains(recentSavedTask.getAltRange().getEnd())) ||
              (testTask.getAltRange().getStart().equals(recentSavedTask.getAltRange().getEnd()) &&
                    testTask.getAltRange().getSwapped().contains(recentSavedTask.getAltRange().getStart()));
        } else {
            return meets(recentSavedTask.getAltRange().getEnd(), testTask.getAltRange().getStart()) ||
                    meets(testTask.getAltRange().getEnd(), recentSavedTask.getAltRange().getStart());
        }
    }

    /** Returns true if a range ending at end is continued at start: 24:00 meets 00:00. */
    static boolean meets(Time end, Time start) {
        return end.toMinutes() % 1440 == start.toMinutes();
    }

    private static boolean sameKind(ScheduleTask t1, ScheduleTask t2) {
        return !(t1 instanceof ForwardingMember ^ t2 instanceof ForwardingMember) &&
                t1.getLabel().equals(t2.getLabel()) &&
                t1.getCode().equals(t2.getCode()) &&
                t1.getResource().equals(t2.getResource());
    }

    public HourMinute weight;

    public HourMinute getDuration() {
        return weight;
    }

    public void addChild(ScheduleTask child) {
        if (range == null) {
            range = (TimeInterval)child.getRange().copy();
            altRange = (TimeInterval)child.getAltRange().copy();
            weight = child.getRange().getSpan();
        } else if (meets(range.getEnd(), child.getRange().getStart())) {
            range.setEnd(child.getRange().getEnd());
            altRange.setEnd(child.getAltRange().getEnd());
        } else {
            range.setStart(child.getRange().getStart());
            altRange.setStart(child.getAltRange().getStart());
        }
        super.addChild(child);
        int w = 0;
        for (ScheduleTask ch : (List<ScheduleTask>) childNodes) {
            w += ch.getRange().getSpan().toMinutes();
        }
        this.weight = new HourMinute(w);
    }

    private int hiddenCache = -1;

    public boolean isHidden() {
        if (hiddenCache != -1) {
            return hiddenCache > 0;
        } else {
            hiddenCache = getFirstChild() instanceof ForwardingMember ? 1 : 0;
            return isHidden();
        }
    }
}
