/*
 * Formats a Latitude as two-digit degrees, a hemisphere letter and two-digit minutes, and parses
 * that shape back. Formatting appends nothing for an unset latitude. For a set one it rounds the
 * absolute angle to whole minutes and splits them, e.g. 51.5 degrees is 3090 minutes, written
 * 51N30, with S for negative radians. Parsing accepts degrees 0 to 90 and minutes 0 to 60. On
 * success it consumes the whole input; otherwise it returns null with error index 0.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

public final class LatitudeFormat extends LatitudeDegreeFormat
{
    public StringBuffer format(Object angle, StringBuffer target, FieldPosition pos) {
        Latitude latitude = (Latitude)angle;
        if (latitude.isSet()) {
            long degree;
            long minute;
            if (latitude.isSet()) {
                long minutes = Math.round(Math.abs(Math.toDegrees(latitude.getRadians())) * 60);
                degree   = minutes / 60;
                minute   = minutes % 60;
            }
            else {
                degree = latitude.getDegree();
                minute = latitude.getMinute();
            }
            target.append(TwoDigitFormat.twoDigits.format(degree));
            target.append((latitude.isSet() && latitude.getRadians() >= 0)
                              || (!latitude.isSet() && latitude.isPositive()) ? "N" : "S");
            target.append(TwoDigitFormat.twoDigits.format(minute));
        }
        return target;
    }

    public Object parseObject(String s, ParsePosition pos) {
        Latitude result = null;

        String str = s.trim();

        boolean north = false;
        // The first N or n wins, and S or s is searched only when neither occurs; the letter's
        // position splits degrees from minutes.
        int i = str.indexOf('N');
        if (i != -1) {
            north = true;
        }
        else {
            i = str.indexOf('n');
            if (i != -1) {
                north = true;
            }
            else {
                i = str.indexOf('S');
                if (i == -1)
                    i = str.indexOf('s');
            }
        }
        // The letter must not be the last character, so the minutes text is never empty, e.g.
        // "12N" is rejected here.
        if (i != -1 && i < str.length() - 1) {
            String degr = str.substring(0, i);
            String mins = str.substring(i + 1);

            int degree = -1;
            int minute = -1;
            try {
                degree = Integer.parseInt(degr);
                minute = Integer.parseInt(mins);
            }
            catch (NumberFormatException e) { }

            if (0 <= degree && degree <= 90
                    && 0 <= minute && minute <= 60) {
                pos.setIndex(s.length());
                result = new Latitude(degree, minute, north);
            }
        }

        if (result == null)
            pos.setErrorIndex(0);

        return result;
    }
}
