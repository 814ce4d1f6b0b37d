/*
 * A Program whose parent is a GanttModel station. Equality compares title, range, days and label,
 * while hashCode uses the title alone, so equal entries always hash alike. update stores the
 * occurrence computed from a date, day mask and time.
 */
package unnamed;

import java.util.Date;

public class DateBasedEntry	extends Program 
{
	public DateBasedEntry(GanttModel station)
	{
		super(station);
	}

	public GanttModel getStation()
	{
		return (GanttModel) getParent();
	}

	public void setStation(GanttModel station)
	{
		setParent(station);
	}
	
	public boolean equals(Object o) 
	{
		if(!(o instanceof DateBasedEntry)) return false;
		
		final DateBasedEntry other = (DateBasedEntry) o;
		
		return getTitle().equals(other.getTitle()) &&
				getRange().equals(other.getRange()) &&
				getDays().equals(other.getDays()) &&
				getLabel().equals(other.getLabel());
	}

	public int hashCode()
	{
		return getTitle().hashCode();
	}
	
	public void update(Date date, DayMask mask, Time time)
	{
		occurrence = computeOccurrence(date, mask, time);
	}
}
