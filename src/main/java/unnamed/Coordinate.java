/*
 * Holds one angle either as radians or as degree, minute, second and sign, with a NaN radians
 * field marking the degree form. getRadians converts the degree form on demand, so equals and
 * hashCode compare by radians whenever either side has them. Setting either form sets valueSet. A
 * coordinate that was never set is equal to nothing, not even itself.
 */
package unnamed;

public abstract class Coordinate
{

    public boolean equals(Object obj)
    {
        if(!(obj instanceof Coordinate))
            return false;
        Coordinate coordinate = (Coordinate)obj;
        if(!getClass().equals(coordinate.getClass()))
            return false;
        // This is why two default-constructed instances of the same subclass are never equal.
        if(!isSet() || !coordinate.isSet())
            return false;
        if(hasRadians() && coordinate.hasRadians())
            return radians == coordinate.radians;
        else if(hasRadians() || coordinate.hasRadians())
            return getRadians() == coordinate.getRadians();
        else
            return !(positive ^ coordinate.positive) && degree == coordinate.degree && minute == coordinate.minute && second == coordinate.second;
    }

    public int hashCode()
    {
        // Hashing the radian value of either form lets a radian coordinate and a degree coordinate
        // that are equal here share a hash.
        return (new Double(getRadians())).hashCode();
    }

    public boolean isSet()
    {
        return valueSet;
    }

    public boolean hasRadians()
    {
        return !Double.isNaN(radians);
    }

    public double getRadians()
    {
        if(!hasRadians())
        {
            // Minutes count 1/60 and seconds 1/3600 of a degree: 10°30'0" gives 10.5°, about
            // 0.18326 rad, which is negated when positive is false.
            double d = Math.toRadians(degree + minute / 60D + second / 3600D);
            return positive ? d : -d;
        } else
        {
            return radians;
        }
    }

    public void setRadians(double radians)
    {
        // A NaN argument leaves hasRadians false, so getRadians then falls back to the stored
        // degree fields.
        valueSet = true;
        this.radians = radians;
    }

    public void setDegrees(double degrees)
    {
        setRadians(Math.toRadians(degrees));
    }

    public int getDegree()
    {
        return degree;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getSecond()
    {
        return second;
    }

    private final void setDms(int degrees, int minutes, int seconds, boolean positiveSign)
    {
        valueSet = true;
        // Resetting radians to NaN makes the new degree fields the value that getRadians and
        // equals read.
        radians = Double.NaN;
        degree = degrees;
        minute = minutes;
        second = seconds;
        positive = positiveSign;
    }

    public boolean isPositive()
    {
        return positive;
    }

    public Coordinate()
    {
        radians = Double.NaN;
        degree = 0;
        minute = 0;
        second = 0;
        positive = true;
        valueSet = false;
    }

    public Coordinate(double d)
    {
        radians = Double.NaN;
        degree = 0;
        minute = 0;
        second = 0;
        positive = true;
        valueSet = false;
        setRadians(d);
    }

    public Coordinate(int degrees, int minutes, int seconds, boolean positiveSign)
    {
        radians = Double.NaN;
        degree = 0;
        minute = 0;
        second = 0;
        positive = true;
        valueSet = false;
        setDms(degrees, minutes, seconds, positiveSign);
    }

    public double radians;
    public int degree;
    public int minute;
    public int second;
    public boolean positive;
    public boolean valueSet;
}
