/*
 * Wraps an optional NumberFormatException as a ParserException, passing -1 and null alongside it.
 */
package unnamed;

public final class NumberParseException extends ParserException {

    public NumberParseException() {
        this(null);
    }

    public NumberParseException(NumberFormatException inException) {
        super(-1, null, inException);
    }

}
