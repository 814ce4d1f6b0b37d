/*
 * Holds a duration in minutes, given directly or as the difference of two times, and prints it as
 * hour:minute.
 */
package unnamed;

public class HourMinute extends Time {
    public HourMinute(Time from, Time to) {
        this(to.toMinutes() - from.toMinutes());
    }

    public HourMinute(int totalMinutes) {
        super(totalMinutes);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getHour());
        sb.append(':');
        // Pads single-digit minutes, so minute 5 prints as ":05".
        if (getMinute() < 10)
            sb.append('0');
        sb.append(getMinute());
        return sb.toString();
    }
}
