package unnamed;

public interface DaySelection extends Copyable
{
	/**
	 * @return
	 */
	String describe();


	/**
	 * @param i
	 */
	public void addDayNumber(int i);
	
	
	/**
	 * @param boundingMask
	 */
	public void addWeekday(DayMask boundingMask);
	

	/**
	 * @param ds
	 * @return
	 */
	public boolean includes(DaySelection ds);
	
}
