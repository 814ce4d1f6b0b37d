/*
 * Pairs a bearing with a distance held as an angle, and converts that angle to kilometres by a
 * fixed factor per degree.
 */
package unnamed;

public class BearingAndDistance
{
    private Angle bearing;
    private Angle distance;
    private double kilometresPerDegree = 111.111;

    public BearingAndDistance(Angle bearing, Angle distance)
    {
        this.bearing = bearing;
        this.distance = distance;
    }

    public Angle getBearing() {
        return this.bearing;
    }
    public Angle getDistance() {
        return this.distance;
    }

    /**
     * Returns the distance in kilometres.
     */
    public double getDistanceInKilometres() {
        return this.scaleValue(this.kilometresPerDegree);
    }

    /**
     * Multiplies the distance in degrees by the given factor; 2 degrees at 111.111 gives 222.222.
     */
    public double scaleValue(double value) {
        return this.distance.getDegrees() * value;
    }
}
