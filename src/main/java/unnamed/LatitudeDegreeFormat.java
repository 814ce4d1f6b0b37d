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

        if (angle.isSet()) {

            long degree, minute, second;

            if (angle.isSet()) {

                // round to whole seconds first, so that 52°31' is not 52°30'60"
                long seconds = Math.round(Math.abs(Math.toDegrees(angle.getRadians())) * 3600.0);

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

            buffer.append(((angle.isSet() && angle.getRadians() >= 0) || (!angle.isSet() && angle.isPositive())) ? "N" : "S");
        }

        return buffer;
    }

    public Object parseObject(String path, ParsePosition position) {

        Latitude angle = null;

        String northern = path.trim();
        boolean north = false;
        boolean south = false;

        if (northern.endsWith("N") || northern.endsWith("n")) {
            north = true;
        } else if (northern.endsWith("S") || northern.endsWith("s")) {
            south = true;
        }

        int i1 = -1, i2 = -1;

        if (north || south) {

            i1 = northern.indexOf(176);
            i2 = northern.indexOf(39);

            if (i1 != -1 && i2 > i1) {

                String degree = northern.substring(0, i1);
                String minute = northern.substring(i1 + 1, i2);

                int m = -1;
                int s = -1;

                try {
                    m = Integer.parseInt(degree);
                    s = Integer.parseInt(minute);
                } catch (NumberFormatException nfe) {
                }

                if (0 <= m && m <= 90 && 0 <= s && s <= 60) {

                    position.setIndex(path.length());
                    angle = new Latitude(m, s, north);
                }
            }
        }

        if (angle == null) {
            position.setErrorIndex(0);
        }

        return angle;
    }
}
