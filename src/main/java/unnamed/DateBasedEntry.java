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
		
		final DateBasedEntry se = (DateBasedEntry) o;
		
		return getTitle().equals(se.getTitle()) &&
				getRange().equals(se.getRange()) &&
				getDays().equals(se.getDays()) &&
				getLabel().equals(se.getLabel());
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
