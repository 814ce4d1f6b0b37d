/*
 * Formats and parses latitudes as degrees, a degree sign, minutes and an apostrophe, optional
 * seconds with a double quote, then N or S. One shared instance is created on first request.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public class LatitudeDegreeFormat extends TwoDigitFormat { 

    private static LatitudeDegreeFormat instance = null;
    
    public static LatitudeDegreeFormat getInstance() {

        if (instance == null) {
            instance = new LatitudeDegreeFormat();
        }

        return instance;
    }

    public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {

        Latitude angle = (Latitude) value;

        // An unset angle appends nothing and returns the buffer unchanged.
        if (angle.isSet()) {

            long degree, minute, second;

            if (angle.isSet()) {

                // round to whole seconds first, so that 52°31' is not 52°30'60"
                long seconds = Math.round(Math.abs(Math.toDegrees(angle.getRadians())) * 3600.0);

                // E.g. 52.5 degrees is 189000 seconds: divided by 3600 gives 52, divided by 60
                // modulo 60 gives 30, modulo 60 gives 0.
                degree = seconds / 3600;
                minute = seconds / 60 % 60;
                second = seconds % 60;

            } else {
                degree = angle.getDegree();
                minute = angle.getMinute();
                second = angle.getSecond();
            }

            buffer.append(twoDigits.format(degree));
            buffer.append((char) 176); // degree sign
            buffer.append(twoDigits.format(minute));
            buffer.append((char) 39);
            if (second != 0L) { // second is optional
                buffer.append(twoDigits.format(second));
                buffer.append((char) 34); // second sign
            }

            // The hemisphere comes from the sign of the radians while the digits above use the
            // absolute value, so -0.5 degrees gives 0 degrees 30 minutes S.
            buffer.append(((angle.isSet() && angle.getRadians() >= 0) || (!angle.isSet() && angle.isPositive())) ? "N" : "S");
        }

        return buffer;
    }

    public Object parseObject(String source, ParsePosition position) {

        Latitude angle = null;

        String text = source.trim();
        boolean north = false;
        boolean south = false;

        // The last character picks the hemisphere; without N or S the parse fails.
        if (text.endsWith("N") || text.endsWith("n")) {
            north = true;
        } else if (text.endsWith("S") || text.endsWith("s")) {
            south = true;
        }

        int degreeIndex = -1, minuteIndex = -1;

        if (north || south) {

            degreeIndex = text.indexOf(176);
            minuteIndex = text.indexOf(39);

            // Needs a degree sign before an apostrophe; anything between the apostrophe and the
            // letter is ignored, so seconds are dropped and 52 degrees 30 minutes 15 seconds north
            // parses as 52 degrees 30 minutes north.
            if (degreeIndex != -1 && minuteIndex > degreeIndex) {

                String degree = text.substring(0, degreeIndex);
                String minute = text.substring(degreeIndex + 1, minuteIndex);

                // These stay -1 after a NumberFormatException and then fail the range check.
                int degrees = -1;
                int minutes = -1;

                try {
                    degrees = Integer.parseInt(degree);
                    minutes = Integer.parseInt(minute);
                } catch (NumberFormatException nfe) {
                }

                // Accepts 0-90 degrees and 0-60 minutes inclusive; success moves the index to the
                // end of the whole source, failure returns null with error index 0.
                if (0 <= degrees && degrees <= 90 && 0 <= minutes && minutes <= 60) {

                    position.setIndex(source.length());
                    angle = new Latitude(degrees, minutes, north);
                }
            }
        }

        if (angle == null) {
            position.setErrorIndex(0);
        }

        return angle;
    }
}
