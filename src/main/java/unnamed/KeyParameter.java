package unnamed;

/**
 * A key handed to an asymmetric engine; <code>privateKey</code> tells whether
 * it is the private or the public key.
 */
public class KeyParameter implements CipherParams {
    
    /**
     * Public and not final, so the flag can still change after construction.
     */
    public boolean privateKey;
    
    /**
     * Construct a new key parameter.
     * @param privateKey
     *                  whether the key is the private one
     */
    public KeyParameter(boolean privateKey) {
        this.privateKey = privateKey;
    }
}
