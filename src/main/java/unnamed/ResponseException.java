package unnamed;

/**
 * A server answer that the program cannot use: the HTTP status code and
 * message, or (in subclasses) a body it cannot read.
 */
public class ResponseException extends Exception {

    public int code;

    public ResponseException(int code, String message) {
        this(code, message, null);
    }

    public ResponseException(int code, String message, NumberFormatException e) {
        super(message, e);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getResponseMessage() {
        return getMessage();
    }
}
