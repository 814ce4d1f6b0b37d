package unnamed;

/**
 * Marker interface for the parameters handed to a cipher or an
 * asymmetric engine (keys, keys with a source of randomness).
 */
public interface CipherParams {
}
