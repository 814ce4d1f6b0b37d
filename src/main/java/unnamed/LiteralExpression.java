package unnamed;

/**
 * Day selection given as a literal text rule. It allows neither
 * aggregation of days nor comparison with other selections.
 */
public final class LiteralExpression implements DaySelection {

    private String text = null;

    /**
     * This kind of day annotation, does not allow data aggregation.
     */
    public void addDayNumber(int dayNumber) {
    }

    /**
     * This kind of day annotation, does not allow data aggregation.
     */
    public void removeDays(DayMask days) {
    }

    /**
     * This day selection allows no comparison.
     */
    public boolean includes(final DaySelection other) {
        // Always false, even when compared with itself, so inclusion checks never succeed for a
        // literal rule.
        return false;
    }

    /**
     * Construct a new literal date entry, containing the text
     * passed as an argument.
     * @param text The string describing the rule of this entry.
     */
    public LiteralExpression(final String text) {
        // A null text is accepted here, but equals and hashCode then throw NullPointerException.
        setText(text);
    }

    /**
     * This constructor instantiates an equivalent clone of the original argument.
     * @param original
     */
    public LiteralExpression(final LiteralExpression original) {
        setText(original.describe());
    }

    /**
     * Get an exact copy of this object.
     */
    public Object copy() {

        Object result = null;

        // The text String is shared with the copy.
        LiteralExpression clone = new LiteralExpression(this);
        result = (Object) clone;

        return result;
    }

    /**
     * Two literal day entries are equal, if the strings describing the rules are equal.
     * @param obj The object to compare this literal date entry with.
     *
     */
    public boolean equals(final Object obj) {

        if (!(obj instanceof LiteralExpression)) {
            return false;
        }
        LiteralExpression other = (LiteralExpression) obj;

        // Equality and hash both depend only on the text, which keeps them consistent.
        return describe().equals(other.describe());
    }

    /**
     * Hashcode generated from the rule string.
     *  
     */
    public int hashCode() {

        return describe().hashCode();
    }

    public String toString() {
        return describe();
    }

    /**
     * Set the text (rule) of this date entry.
     * @param text The String object represting the rule to set.
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Return the text describing the rule of the date entry.
     */
    public String describe() {
        return text;
    }
}
