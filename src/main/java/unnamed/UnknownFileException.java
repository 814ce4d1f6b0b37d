package unnamed;

/**
 * Thrown when a file is of none of the schedule formats the program reads.
 */
public class UnknownFileException extends ScheduleException {
    public UnknownFileException() {
        super();
    }
}
