package unnamed;

/**
 * Thrown when a field of the query tool bar holds invalid input.
 * The message is the key of the text that tells the user which field.
 */
public class InvalidQueryException extends Exception {

  public InvalidQueryException(String key) {
    super(key);
  }

  public InvalidQueryException(String key, Throwable cause) {
    super(key, cause);
  }

}
