package unnamed;

/**
 * A server answer whose body is not in the layout the program reads.
 */
public class FormatChangedException extends ResponseException {

    public FormatChangedException(int code, String message, NumberFormatException e) {
        super(code, message, e);
    }

}
