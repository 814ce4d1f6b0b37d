package unnamed;

/**
 * Thrown when a schedule file cannot be loaded: it cannot be read, is not of
 * the loader's format or holds data the loader cannot parse.
 */
public class ScheduleException extends Exception {
    public ScheduleException() {
        super();
    }

    public ScheduleException(String message) {
        super(message);
    }

    public ScheduleException(Throwable cause) {
        super(cause);
    }

    public ScheduleException(String message, Throwable cause) {
        super(message, cause);
    }
}
