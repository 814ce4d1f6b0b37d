package unnamed;

/**
 * A set of days that can be added to, reduced by a DayMask, or tested for inclusion.
 */
public interface DaySelection extends Copyable
{
	/**
	 * @return
	 */
	String describe();


	/**
	 * @param dayNumber
	 */
	public void addDayNumber(int dayNumber);
	
	
	/**
	 * @param days
	 */
	public void removeDays(DayMask days);
	

	/**
	 * @param other
	 * @return
	 */
	public boolean includes(DaySelection other);
	
}
