/*
 * Supplies one SecureRandom, created on the first getRandom call and returned again on every later
 * call. It also exposes a parent CipherParams.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * A random number provider.
 *
 */
public class RandomProvider implements CipherParams {
    // Fields -----------------------------------------------------------------

    private SecureRandom random;
    /**
     * Returned as is by getParent.
     */
    private CipherParams parent;

    // Random provider --------------------------------------------------------

    public SecureRandom getRandom() {
        // created lazily; not synchronized
        if (random==null) random = new SecureRandom();
        return random;
    }

    // Parent -----------------------------------------------------------------

    public CipherParams getParent() {
        return parent;
    }

}
