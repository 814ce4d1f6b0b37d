package unnamed;

public class FieldPair
{
    private Angle start;
    private Angle end;
    private double scale = 111.111;

    public FieldPair(Angle start, Angle end)
    {
        this.start = start;
        this.end = end;
    }

    public Angle getStart() {
        return this.start;
    }
    public Angle getEnd() {
        return this.end;
    }

    /**
     * Returns the end angle scaled by this pair's default scale.
     */
    public double getScaledScale() {
        return this.scaleValue(this.scale);
    }

    public double scaleValue(double value) {
        return this.end.getDegrees() * value;
    }
}
