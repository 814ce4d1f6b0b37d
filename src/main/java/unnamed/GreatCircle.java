package unnamed;

/**
 * Calculations with great circles.
 */
public final class GreatCircle
{
	private GreatCircle()
	{
	}
	
	/**
	 * Calculates the great circle route and distance.
	 * 
	 * Longitude is assumed positive (east) or negative (west).
	 * 
	 * Results are in radians.
	 *
	 * @param latitude1 (in radians)
	 * @param longitude1 (in radians)
	 * @param latitude2 (in radians)
	 * @param longitude2 (in radians)
	 * @return the bearing (heading) to fly and the distance
	 */
	public static final BearingAndDistance bearingAndDistance(
		Latitude latitude1, Longitude longitude1,
		Latitude latitude2, Longitude longitude2)
	{
		double latitude1Rad = latitude1.getRadians();
		double latitude2Rad = latitude2.getRadians();
		
		// Calculate the change in longitude.
		double longitude1Rad = longitude1.getRadians();
		double longitude2Rad = longitude2.getRadians();
		// Positive is east, so a positive change means the destination lies east.
		double changeInLongitudeRad = -longitude1Rad + longitude2Rad;
		
		// Calculate the distance in radians.
		double distance = Math.acos(Math.max(-1, Math.min(1,
			Math.sin(latitude1Rad)*Math.sin(latitude2Rad) + Math.cos(latitude1Rad)*Math.cos(latitude2Rad)*
				Math.cos(changeInLongitudeRad))));

		// Initial course to take (in radians).
		double cos = (Math.sin(latitude2Rad) - Math.sin(latitude1Rad)*Math.cos(distance))/
			(Math.cos(latitude1Rad)*Math.sin(distance));
		double course;
		// A NaN or above-1 value yields course 0 (north). Below -1 yields pi.
		if (cos > 1 || Double.isNaN(cos))
		{
			course = Math.acos(1);
		}
		else if (cos < -1)
		{
			course = Math.acos(-1);
		}
		else
		{
			course = Math.acos(cos);
		}
		// acos only returns 0 to pi. Westward destinations are reflected, so pi/2 becomes 3pi/2
		// and the course lies in [0, 2pi).
		if (Math.sin(changeInLongitudeRad) < 0)
		{
			course = 2*Math.PI - course;
		}

		return new BearingAndDistance(new Angle(course, 0), new Angle(distance, 0));
	}

	/**
	 * Calculates the ending latitude and longitude.
	 * 
	 * Results are in radians.
	 *
	 * @param latitude1 (in radians)
	 * @param longitude1 (in radians)
	 * @param bearingAndDistance in radians is the heading to fly and the distance
	 * @return location in end point of distance flying on the heading (in radians).
	 */
	public static final StationKey destinationPoint(
		Latitude latitude1, Longitude longitude1, BearingAndDistance bearingAndDistance)
	{
		double latitude1Rad = latitude1.getRadians();
		double longitude1Rad = longitude1.getRadians();
		double heading = bearingAndDistance.getBearing().getRadians();
		double distance = bearingAndDistance.getDistance().getRadians();
		
		// Latitude.
		double latitude2 = Math.asin(
			Math.cos(heading)*Math.cos(latitude1Rad)*Math.sin(distance) +
			Math.sin(latitude1Rad)*Math.cos(distance));
		Latitude latitude2Normalized = new Latitude(latitude2);
		
		// Longitude.
		double longitude2 = Math.atan2(
			Math.sin(heading)*Math.sin(distance)*Math.cos(latitude1Rad),
			Math.cos(distance) - Math.sin(latitude1Rad)*Math.sin(latitude2));
		// Java % keeps the dividend's sign, so each branch wraps the result into [-pi, pi]. For
		// example, 3.0 plus 0.3 gives (6.44 % 6.28) - pi, about -2.98.
		if (Math.sin(heading) >= 0)
		{
			longitude2 = (longitude1Rad + longitude2 + Math.PI)%(2*Math.PI) - Math.PI;
		}
		else
		{
			longitude2 = (longitude1Rad + longitude2 - Math.PI)%(2*Math.PI) + Math.PI;
		}
		Longitude longitude2Normalized = new Longitude(longitude2);

		// Return a station for the distance flown.
		return new StationKey(longitude2Normalized, latitude2Normalized);
	}
}
