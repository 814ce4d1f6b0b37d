package unnamed;

/**
 * Thrown by an asymmetric engine when a block cannot be processed.
 */
public class EngineException extends Exception {

    public EngineException(String message) {
        super(message);
    }
}
