package unnamed;

/**
 * A value in a server answer that could not be parsed.
 */
public class ParserException extends FormatChangedException {

    public ParserException(int code, String message, NumberFormatException e) {
        super(code, message, e);
    }

}
