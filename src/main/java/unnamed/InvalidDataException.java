package unnamed;

/**
 * Thrown when a data file ends before the length its header gives.
 */
public class InvalidDataException extends Exception {
    public InvalidDataException() {
        super();
    }
}
