/*
 * Unchecked exception for data errors, with an optional message passed to RuntimeException.
 */
package unnamed;

/**
 * Data Exception.
 */
public class DataException extends RuntimeException {

    public DataException() {}

    public DataException(String message) {
        super(message);
    }

}
