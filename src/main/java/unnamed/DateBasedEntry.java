package unnamed;

import java.util.Date;

public class DateBasedEntry	extends Program 
{
	public DateBasedEntry(GanttModel entry)
	{
		super(entry);
	}

	public GanttModel getEntry()
	{
		return (GanttModel) getNode();
	}

	public void setEntry(GanttModel entry)
	{
		setNode((ParentedNode) entry);
	}
	
	public boolean equals(Object o) 
	{
		if(!(o instanceof DateBasedEntry)) return false;
		
		final DateBasedEntry se = (DateBasedEntry) o;
		
		return getKey().equals(se.getKey()) &&
				getStart().equals(se.getStart()) &&
				getEnd().equals(se.getEnd()) &&
				getDays().equals(se.getDays()) &&
				getFrequency().equals(se.getFrequency()) &&
				getTarget().equals(se.getTarget());
	}

	public int hashCode()
	{
		return getKey().hashCode();
	}
	
	public void update(Date date, DayMask mask, Time time)
	{
		occurrence = computeOccurrence(date, mask, time);
	}
}
