package unnamed;

/**
 * The <code>Flag</code> class wraps a value of primitive type <code>boolean</code>
 * in an object. 
 */
public class Flag implements Tagged {
    
    public boolean value;
    
    /**
     * Construct a new flag with the specified initial value.
     * @param value
     *                  the initial value
     */
    public Flag(boolean value) {
        this.value = value;
    }
}
