/*
 * Converts between Longitude values and text such as 075W45: degrees, an E or W, then minutes, the
 * form used in the site file's longitude column. Formatting rounds to whole minutes; parsing
 * accepts either letter case.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

/**
 * longitude converter: 180E59 <-> Longitude
 */
public final class LongitudeFormat extends LongitudeDegreeFormat {

    public StringBuffer format(Object o, StringBuffer sb, FieldPosition fp) {

        Longitude longitude = (Longitude) o;

        if (longitude.isSet()) {

            long deg, min;

            if (longitude.isSet()) {

                // Rounding to whole minutes before splitting avoids a 60-minute result: 46.6333
                // degrees gives 2798 minutes, so 46 degrees and 38 minutes.
                long minutes = Math.round(Math.abs(Math.toDegrees(longitude.getRadians())) * 60.0);
                deg = minutes / 60;
                min = minutes % 60;

            } else {
                deg = longitude.getDegree();
                min = longitude.getMinute();
            }

            sb.append(degreeFormat.format(deg));

            // The direction comes from the sign, while the digits use the absolute value.
            sb.append(((longitude.isSet() && longitude.getRadians() >= 0) || (!longitude.isSet() && longitude.isPositive())) ? "E" : "W");
            sb.append(TwoDigitFormat.twoDigits.format(min));
        }

        return sb;
    }

    public Object parseObject(String source, ParsePosition position) {

        Longitude longitude = null;

        String text = source.trim();

        boolean east = false;
        // E or e is searched before W or w, and the first letter found in that order splits
        // degrees from minutes.
        int i = text.indexOf('E');
        if (i != -1) {
            east = true;
        } else {
            i = text.indexOf('e');
            if (i != -1) {
                east = true;
            } else {
                i = text.indexOf('W');
                if (i == -1) {
                    i = text.indexOf('w');
                }
            }
        }

        // The letter must not be last, so the minutes are never empty; '075W45' splits into 75 and
        // 45, west.
        if (i != -1 && i < text.length() - 1) {

            String degree = text.substring(0, i);
            String minute = text.substring(i + 1);

            int deg = -1;
            int min = -1;

            try {
                deg = Integer.parseInt(degree);
                min = Integer.parseInt(minute);
            } catch (NumberFormatException nfe) {
            }

            // Accepts 0-180 degrees and 0-60 minutes inclusive; anything else, including parts
            // left at -1 after a NumberFormatException, returns null with error index 0.
            if (0 <= deg && deg <= 180 && 0 <= min && min <= 60) {

                position.setIndex(source.length());
                longitude = new Longitude(deg, min, east);
            }
        }

        if (longitude == null) {
            position.setErrorIndex(0);
        }

        return longitude;
    }
}
