package unnamed;

/**
 * A row of the broadcast tree: a station, link, group, broadcast
 * (ScheduleTask) or program (Program).
 */
public abstract class Cell extends ParentedNode {

    public Cell(ParentedNode parent) {
        super(parent);
    }

    /** Returns the text of the name column. */
    public abstract String getText();

    public TimeInterval range;
    public TimeInterval altRange;
    public DaySelection days;
    public DaySelection altDays;
    public String label = "";
    public String remarks = "";

    /** Returns the station the row belongs to. */
    public GanttModel getGroup() {
        return (GanttModel) getParent();
    }

    public void setRange(TimeInterval range) {
        this.range = range;
    }

    /** Returns the UTC time range. */
    public TimeInterval getRange() {
        return range;
    }

    public void setAltRange(TimeInterval altRange) {
        this.altRange = altRange;
    }

    /** Returns the local time range. */
    public TimeInterval getAltRange() {
        return altRange;
    }

    public void setDays(DaySelection days) {
        this.days = days;
    }

    /** Returns the UTC days. */
    public DaySelection getDays() {
        return days;
    }

    public void setAltDays(DaySelection altDays) {
        this.altDays = altDays;
    }

    /** Returns the local days. */
    public DaySelection getAltDays() {
        return altDays;
    }

    public HourMinute getDuration() {
        return getRange().getSpan();
    }

    /** Sets the language. */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Returns the language. */
    public String getLabel() {
        return label;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    /** Returns the program structure (program categories). */
    public abstract String getStructure();

    public abstract String getSortKey();

    /** Returns true if the row was on air at the last schedule. */
    public abstract boolean isActive();

    /** Returns true if the row shows its alternative icon (attached programs). */
    public abstract boolean isAltState();

    /** Returns the text of the name column: the tree shows rows by it. */
    public String toString() {
        return getText();
    }

    /**
     * Returns true if a range on the given days is on air at the UTC day
     * and time; after midnight a wrapping range belongs to the day before.
     */
    public static boolean isOnAir(TimeInterval range, DaySelection days, DayMask day, Time time) {
        if (!range.contains(time)) {
            return false;
        }
        if (range.isWrapping() && time.isBefore(range.getEnd())) {
            day = day.rotateRight();
        }
        return days.includes(day);
    }
}
