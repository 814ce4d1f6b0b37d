/*
 * Holds an optional number as a category: two unset instances count as equal, and the text form is
 * the whole part followed by a degree sign.
 */
package unnamed;

/**
 * category: 001 <-> 1
 */
public final class Category extends NullableDouble implements ValueSet {

    public static final Category UNSET = new Category();

    public Category() {
        super();
    }

    public Category(final int value) {
        super(value);
    }

    public boolean equals(final Object obj) {

        /*
         * Two unset categories are equal; otherwise the values are compared.
         */

        boolean result = false;

        if (obj instanceof Category) {
            
            final Category that = (Category) obj;

            // When either side is set, the superclass decides; only two unset categories are equal
            // without consulting it.
            if (that.isSet() || this.isSet()) {
                result = super.equals(obj);
            } else {
                
                result = true;
            }
        }

        return result;
    }

    public String toString() {
        
        final StringBuffer buf = new StringBuffer(4);
        
        if (this.isSet()) {
            
            // The cast truncates, so 12.7 prints as 12°; an unset category yields an empty string.
            buf.append(String.valueOf((int) this.getValue()));
            buf.append('\u00b0');
        }
        
        return buf.toString();
    }
}
