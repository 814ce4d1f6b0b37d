package unnamed;

import java.util.Calendar;

/**
 * A plain estimate of the maximum usable frequency (MUF) of the short wave
 * path from the home position to a transmitter site.
 * <p>
 * The path is reflected by the F2 layer at the middle of the great circle
 * between the two points. The critical frequency foF2 of the layer there
 * grows with the solar activity and with the height of the sun (cosine of
 * its zenith angle, from SolarCalculator). From the smoothed sunspot number
 * R the 10.7 cm solar flux is flux = 63.7 + 0.728 R + 0.00089 R^2 (CCIR), and
 * <pre>
 *   s       = flux / 100
 *   foF2    = 2 + s                                  (sun below the horizon)
 *   foF2    = 2 + s + 4 s sqrt(cos zenith)           (daytime)
 * </pre>
 * which gives about 3 MHz at night and 5 to 12 MHz at noon between a quiet
 * and an active sun. The path is split into hops of at most 4000 km; the
 * secant law MUF = foF2 / cos(i), i the angle of incidence at a layer 300 km
 * high, turns foF2 into the MUF (about 3.4 times foF2 for a 4000 km hop,
 * foF2 itself straight up).
 */
public final class MufCalculator {

    private static final double EARTH_RADIUS = 6371.0;

    private static final double LAYER_HEIGHT = 300.0;

    private static final double MAX_HOP = 4000.0;

    private MufCalculator() {
    }

    /**
     * Returns the estimated MUF in MHz.
     *
     * @param sunspots the smoothed sunspot number R
     * @param month the month, 1 to 12
     * @param day the day of the month
     * @param hour the UTC hour, with fraction
     * @param home the home position
     * @param site the transmitter site
     */
    public static double calculate(double sunspots, double month, double day, double hour,
            StationKey home, StationKey site) {
        BearingAndDistance path = GreatCircle.bearingAndDistance(home.getLatitude(), home.getLongitude(),
                site.getLatitude(), site.getLongitude());
        // Angular distance times the earth radius gives km; a quarter circle is about 10007 km.
        double distance = path.getDistance().getRadians() * EARTH_RADIUS;
        // The reflection point lies at half the angular distance along the initial bearing from
        // home.
        StationKey middle = GreatCircle.destinationPoint(home.getLatitude(), home.getLongitude(),
                new BearingAndDistance(path.getBearing(), new Angle(path.getDistance().getRadians() / 2, 0)));

        // For R = 100: flux = 63.7 + 72.8 + 8.9 = 145.4, so s = 1.454.
        double s = (63.7 + 0.728 * sunspots + 0.00089 * sunspots * sunspots) / 100;
        double foF2 = 2 + s;
        double cosZenith = cosZenith(month, day, hour, middle);
        // The day term is added only with the sun above the horizon; this also keeps the sqrt
        // argument non-negative.
        if (cosZenith > 0) {
            foF2 += 4 * s * Math.sqrt(cosZenith);
        }

        // angle of incidence at the layer, from the triangle earth centre,
        // ground end and reflection point of one hop
        int hops = (int) Math.ceil(distance / MAX_HOP);
        // Theta is half the earth-centre angle of one hop.
        double theta = hops == 0 ? 0 : distance / (2 * hops * EARTH_RADIUS);
        double top = EARTH_RADIUS + LAYER_HEIGHT;
        // Law of cosines: the ray length from the ground end to the reflection point.
        double ray = Math.sqrt(EARTH_RADIUS * EARTH_RADIUS + top * top
                - 2 * EARTH_RADIUS * top * Math.cos(theta));
        // Law of sines; for one 4000 km hop this gives about 0.955, so the MUF is about 3.4 times
        // foF2.
        double sinIncidence = EARTH_RADIUS * Math.sin(theta) / ray;
        return foF2 / Math.sqrt(1 - sinIncidence * sinIncidence);
    }

    /**
     * Returns the cosine of the sun's zenith angle at the point, in the
     * current year.
     */
    private static double cosZenith(double month, double day, double hour, StationKey point) {
        // The year stays the current one; month and day are set, and the time is cleared to
        // midnight UTC.
        Calendar calendar = Calendars.getUtcCalendar();
        calendar.set(Calendar.MONTH, (int) month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, (int) day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The fractional hour is added as milliseconds, e.g. 13.5 gives 48600000.
        SolarCalculator sun = new SolarCalculator(calendar.getTimeInMillis() + (long) (hour * 3600000L));
        double declination = Math.toRadians(sun.getDeclination());
        double hourAngle = Math.toRadians(sun.getSiderealTime() - sun.getRightAscension() * 15)
                + point.getLongitude().getRadians();
        double latitude = point.getLatitude().getRadians();
        // The result is positive only while the sun is above the horizon at the point.
        return Math.sin(latitude) * Math.sin(declination)
                + Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle);
    }
}
