package unnamed;

public final class ZoneList extends NullableDoubleList implements Annotated
{
    /**
     * Returns a <code>String</code> representation of the annotation.
     */
    public String toString() {
        // Joins the zones with commas and skips values whose text is empty.
        return ValueJoiner.join(iterator());
    }
}
