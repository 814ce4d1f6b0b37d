package unnamed;

public final class Angle2 extends NullableDoubleList implements Annotated
{
    /**
     * Returns a <code>String</code> representation of the annotation.
     */
    public String toString() {
        return TimeFormatter.join(iterator());
    }
}
