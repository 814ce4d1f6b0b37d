package unnamed;

import java.security.SecureRandom;

/**
 * A random number provider.
 *
 */
public class RandomProvider implements RandomSource {
    // Fields -----------------------------------------------------------------

    private SecureRandom random;
    private RandomSource parent;

    // Random provider --------------------------------------------------------

    public SecureRandom getRandom() {
        // created lazily; not synchronized
        if (random==null) random = new SecureRandom();
        return random;
    }

    // Parent -----------------------------------------------------------------

    public RandomSource getParent() {
        return parent;
    }

}
