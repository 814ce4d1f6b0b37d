/*
 * Holds a double in which NaN means "no value". The no-argument constructor and clear() store NaN,
 * and isSet() reports whether the stored value is anything other than NaN.
 */
package unnamed;

/**
 * A nullable double.
 */
public class NullableDouble {

    // Fields -----------------------------------------------------------------

    private double value;

    // Constructors -----------------------------------------------------------

    public NullableDouble() {
        value = Double.NaN;
    }

    public NullableDouble(double value) {
        this.value = value;
    }

    // Value ------------------------------------------------------------------

    public final void setValue(double value) {
        this.value = value;
    }

    public final void clear() {
        value = Double.NaN;
    }
    public final double getValue() {
        return value;
    }

    /**
     * Any NaN counts as unset, including one passed to setValue or the constructor.
     */
    public final boolean isSet() {
        return !Double.isNaN(value);
    }

    // Object methods ---------------------------------------------------------

    public boolean equals(Object o) {
        if (!(o instanceof NullableDouble)) return false;
        if (o == this) return true;
        NullableDouble that = (NullableDouble)o;
        return value == that.value;
    }

    /**
     * Delegates to Double's hash of the stored primitive.
     */
    public final int hashCode() {
        return new Double(value).hashCode();
    }

}
