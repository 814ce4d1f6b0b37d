package unnamed;

public class BearingAndDistance
{
    private Angle bearing;
    private Angle distance;
    private double scale = 111.111;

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
     * Returns the distance scaled by this pair's default scale.
     */
    public double getScaledScale() {
        return this.scaleValue(this.scale);
    }

    public double scaleValue(double value) {
        return this.distance.getDegrees() * value;
    }
}
