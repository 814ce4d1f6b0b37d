package unnamed;

/**
 * The <code>KeyParameter</code> class wraps a value of primitive type <code>boolean</code>
 * in an object. 
 */
public class KeyParameter implements CipherParams {
    
    public boolean value;
    
    /**
     * Construct a new flag with the specified initial value.
     * @param value
     *                  the initial value
     */
    public KeyParameter(boolean value) {
        this.value = value;
    }
}
