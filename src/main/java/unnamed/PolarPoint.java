package unnamed;

import java.awt.geom.Point2D;

/**
 * Conversions from polar coordinates.
 */
public final class PolarPoint
{
	//~ Constructors ......................................................................................................

	private PolarPoint()
	{
		super();
	}

	//~ Methods ...........................................................................................................

	/**
	 * Converts a polar coordinate to a cartesian coordinate.
	 *
	 * @param radius the distance from the centre.
	 * @param angle the angle of the point in radians.
	 * @return the equivalent cartesian coordinate, where positive Y is down.
	 */
	public static Point2D.Double toCartesian(double radius, double angle)
	{
		return new Point2D.Double(Math.sin(angle) * radius, -Math.cos(angle) * radius);
	}
}
