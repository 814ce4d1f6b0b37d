package unnamed;

/**
 * The <code>KeyParameter</code> class wraps a value of primitive type <code>boolean</code>
 * in an object. 
 */
public class KeyParameter implements CipherParams {
    
    public boolean privateKey;
    
    /**
     * Construct a new flag with the specified initial value.
     * @param privateKey
     *                  the initial value
     */
    public KeyParameter(boolean privateKey) {
        this.privateKey = privateKey;
    }
}
