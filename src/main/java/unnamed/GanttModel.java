package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
 * group node for task nodes, keeps aggregate ranges, merged bars, task groups and start/finish links
 */
public class GanttModel extends GroupNode
{
	public GanttModel(ParentedNode parent)
	{
		super(parent);
	}
	
	public String getFirstLabel()
	{
		return stationName;
	}
	
	/*
	 * the station name
	 */
	public void setName(String name)
	{
		stationName= name;
	}
	
	public String getText()
	{
		return stationName;
	}
	
	public GanttModel getGroup()
	{
		return this;
	}
	
	public String stationName;
	
	public final int hashCode()
	{
		return getFirstLabel().hashCode();
	}
	
	public final boolean equals(Object other)
	{
		assert false : "Bogus implementation of method.";
		return this == other;
	}
	
	public DaySelection getDays()
	{
		if (!joinedDaysCached)
		{
			if (getChildCount() > 0)
			{
				DayMask allDays= new DayMask(DayMask.EMPTY);
				ArrayList dayNames= new ArrayList();
				
				for (Iterator iterator= leafIterator(); iterator.hasNext();)
				{
					ScheduleTask task= (ScheduleTask) iterator.next();
					DaySelection r= task.getDays();
					allDays.unionWith(r);
					
					String name= r.describe();
					if (name != null && !dayNames.contains(name))
						dayNames.add(name);
				}
				
				if (dayNames.isEmpty())
					joinedDays= allDays;
				else
				{
					StringBuffer rendered= new StringBuffer();
					Collections.sort(dayNames, CollatorProvider.getCollator());
					
					for (Iterator iterator= dayNames.iterator(); iterator.hasNext();)
					{
						String name= (String) iterator.next();
						if (rendered.length() > 0)
							rendered.append(", ");
						rendered.append(name);
					}
					
					String named= rendered.toString();
					joinedDays= new NamedSpan(allDays, named);
				}
			}
			
			joinedDaysCached= true;
		}
		
		return joinedDays;
	}
	
	public DaySelection getAltDays()
	{
		if (!joinedAltDaysCached)
		{
			if (getChildCount() > 0)
			{
				DayMask allAltDays= new DayMask(DayMask.EMPTY);
				ArrayList altDayNames= new ArrayList();
				
				for (Iterator iterator= leafIterator(); iterator.hasNext();)
				{
					ScheduleTask task= (ScheduleTask) iterator.next();
					DaySelection c= task.getAltDays();
					allAltDays.unionWith(c);
					
					String name= c.describe();
					if (name != null && !altDayNames.contains(name))
						altDayNames.add(name);
				}
				
				if (altDayNames.isEmpty())
					joinedAltDays= allAltDays;
				else
				{
					StringBuffer rendered= new StringBuffer();
					Collections.sort(altDayNames, CollatorProvider.getCollator());
					
					for (Iterator iterator= altDayNames.iterator(); iterator.hasNext();)
					{
						String name= (String) iterator.next();
						if (rendered.length() > 0)
							rendered.append(", ");
						rendered.append(name);
					}
					
					String named= rendered.toString();
					joinedAltDays= new NamedSpan(allAltDays, named);
				}
			}
			
			joinedAltDaysCached= true;
		}
		
		return joinedAltDays;
	}
	
	public DaySelection joinedDays;
	public DaySelection joinedAltDays;
	public boolean joinedDaysCached;
	public boolean joinedAltDaysCached;
	
	/*
	 * sum of the merged start bar durations
	 */
	public HourMinute getDuration()
	{
		return totalDuration;
	}
	
	/*
	 * return start bars, sorted by start time
	 */
	public Iterator iterateStartBars()
	{
		if (!startSorted)
		{
			Collections.sort(startBars, dateComparator);
			startSorted= true;
		}
		
		return startBars.iterator();
	}
	
	/*
	 * return finish bars, sorted by start time
	 */
	public Iterator iterateFinishBars()
	{
		if (!finishSorted)
		{
			Collections.sort(finishBars, dateComparator);
			finishSorted= true;
		}
		
		return finishBars.iterator();
	}
	
	/*
	 * schedule links, unlinked groups and unlinked children; this node is critical if any of them is
	 */
	public void schedule(Date forDate, DayMask day, Time startTime, double solarFlux, double month, double dayOfMonth, double hour, StationKey home)
	{
		critical= false;
		
		for (Iterator i= iterateStartLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			
			edge.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
			if (edge.isCritical())
				critical= true;
		}
		
		for (Iterator i= iterateFinishLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			
			edge.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
			if (edge.isCritical())
				critical= true;
		}
		
		for (Iterator i= taskGroups.iterator(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			
			// skip groups already attached to a link
			if (!group.isFinishLinked() && !group.isStartLinked())
			{
				group.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
				if (group.isCritical())
					critical= true;
			}
		}
		
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// skip entries already grouped or attached to a link
			if (!entry.isGrouped() && !entry.isFinishLinked() && !entry.isStartLinked())
			{
				entry.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
				if (entry.isCritical())
					critical= true;
			}
		}
		
		anyChildActive= false;
		for (Iterator i= childIterator(); i.hasNext();)
		{
			if (((ScheduleTask) i.next()).isActive())
				anyChildActive= true;
		}
		
		super.updateFlags();
	}
	
	/*
	 * the joined program categories of the broadcasts
	 */
	public String getStructure()
	{
		return joinValues(cachedStructure, structureBuilder, true);
	}
	
	public String cachedStructure;
	
	public final CellTextBuilder structureBuilder= new CellTextBuilder()
	{
		public String getText(Cell cell)
		{
			return cell.getStructure();
		}
		
		public void setText(Cell cell, String text)
		{
			cachedStructure= text;
		}
	};
	
	/*
	 * add a child node
	 */
	public void addChild(ScheduleTask task)
	{
		TimeInterval startInterval= task.getRange();
		TimeInterval finishInterval= task.getAltRange();
		
		if (getRange() == null)
		{
			setRange(new TimeInterval(Time.END_OF_DAY, Time.MIDNIGHT));
			setAltRange(new TimeInterval(Time.END_OF_DAY, Time.MIDNIGHT));
			totalDuration= startInterval.getSpan(); // first child
		}
		
		// collect bars
		if (!startInterval.isWrapping())
		{
			getRange().setStart( Time.min(getRange().getStart(), startInterval.getStart()) );
			getRange().setEnd( Time.max(getRange().getEnd(), startInterval.getEnd()) );
			
			startBars.add(startInterval.copy());
			
			TimeInterval.mergeAll(startBars);
		}
		else
		{
			getRange().setStart(Time.MIDNIGHT);
			getRange().setEnd(Time.END_OF_DAY);
			
			startBars.add(startInterval.getLeftPart().copy());
			TimeInterval.mergeAll(startBars);
			
			startBars.add(startInterval.getRightPart().copy());
			TimeInterval.mergeAll(startBars);
		}
		
		if (!finishInterval.isWrapping())
		{
			getAltRange().setStart( Time.min(getAltRange().getStart(), finishInterval.getStart()) );
			getAltRange().setEnd( Time.max(getAltRange().getEnd(), finishInterval.getEnd()) );
			
			finishBars.add(finishInterval.copy());
			
			TimeInterval.mergeAll(finishBars);
		}
		else
		{
			getAltRange().setStart(Time.MIDNIGHT);
			getAltRange().setEnd(Time.END_OF_DAY);
			
			finishBars.add(finishInterval.getLeftPart().copy());
			TimeInterval.mergeAll(finishBars);
			
			finishBars.add(finishInterval.getRightPart().copy());
			TimeInterval.mergeAll(finishBars);
		}
		
		{ // total duration over the merged start bars
			int totalDuration= 0;
			
			for (Iterator i= startBars.iterator(); i.hasNext();)
			{
				TimeInterval span= (TimeInterval) i.next();
				totalDuration+= span.getSpan().toMinutes();
			}
			
			this.totalDuration= new HourMinute(totalDuration);
		}
		
		// put the task into a matching group
		for (Iterator iterator= iterateGroups(); iterator.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) iterator.next();
			
			if (group.isSameAs((EntryGroup) task))
			{
				group.addChild(task);
				
				task.setGrouped(true);
				break;
			}
		}
		
		if (!task.isGrouped())
		{
			for (Iterator iterator= childIterator(); iterator.hasNext();)
			{
				EntryGroup entry= (EntryGroup) iterator.next();
				
				if (ForwardingMember.sameDeclaration(entry, (EntryGroup) task))
				{
					ForwardingMember group= new ForwardingMember(this);
					addGroup(group); // add a group
					group.addChild(entry); // add the sibling that has no group
					
					entry.setGrouped(true);
					group.addChild(task); // add new node to group
					
					task.setGrouped(true);
					break;
				}
			}
		}
		super.addChild(task);
	}
	
	/*
	 * add a task group
	 */
	public void addGroup(ForwardingMember group)
	{
		taskGroups.add(group);
	}
	
	/*
	 * iterate task groups
	 */
	public Iterator iterateGroups()
	{
		return taskGroups.iterator();
	}
	
	/*
	 * add a link of entries with parallel starts
	 */
	public void addStartLink(ParallelEdge link)
	{
		startLinks.add(link);
	}
	
	/*
	 * iterator over start links, built on first use
	 */
	public Iterator iterateStartLinks()
	{
		buildStartLinks();
		return startLinks.iterator();
	}
	
	private void buildStartLinks()
	{
		if (startLinksBuilt)
			return;
		
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// determine if there is already a candidate edge
			if ( ! entry.isGrouped() && ! entry.isStartLinked())
			{
				for (Iterator j= startLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsWith(entry))
					{
						edge.addChild(entry);
						entry.setStartLinked(true);
						
						mergeStartLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! entry.isGrouped() && ! entry.isStartLinked())
			{
				for (Iterator j= childIterator(); j.hasNext();)
				{
					EntryGroup partner= (EntryGroup) j.next();
					if (partner != entry && ! partner.isGrouped() && ! partner.isStartLinked())
					{
						if (ParallelEdge.joins(partner, entry))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setStartLinked(true);
							
							edge.addChild(entry);
							entry.setStartLinked(true);
							
							addStartLink(edge);
							
							mergeStartLinks();
							break;
						}
					}
				}
			}
		}
		for (Iterator i= taskGroups.iterator(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			
			// determine if there is already a candidate edge
			if ( ! group.isStartLinked())
			{
				for (Iterator j= startLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsWith(group))
					{
						edge.addChild(group);
						group.setStartLinked(true);
						
						mergeStartLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! group.isStartLinked())
			{
				for (Iterator j= taskGroups.iterator(); j.hasNext();)
				{
					ForwardingMember partner= (ForwardingMember) j.next();
					if (partner != group && ! partner.isStartLinked())
					{
						if (ParallelEdge.joins(partner, group))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setStartLinked(true);
							
							edge.addChild(group);
							group.setStartLinked(true);
							
							addStartLink(edge);
							
							mergeStartLinks();
							break;
						}
					}
				}
			}
		}
		
		startLinksBuilt= true;
	}
	
	private void mergeStartLinks()
	{
		boolean rebuild= true;
		while (rebuild)
		{
			rebuild= false;
			
			for (int i= 0; i < startLinks.size(); i++)
			{
				ParallelEdge first= (ParallelEdge) startLinks.get(i);
				for (int j= 0; j < startLinks.size(); j++)
				{
					if (j != i)
					{
						ParallelEdge second= (ParallelEdge) startLinks.get(j);
						if (ParallelEdge.joins(first, second))
						{
							if (ParallelEdge.meets(first.getRange().getEnd(), second.getRange().getStart()))
								first.getRange().setEnd( second.getRange().getEnd() );
							else
								first.getRange().setStart( second.getRange().getStart() );
							
							for (Iterator iterator= second.childIterator(); iterator.hasNext();)
								(first.childNodes).add(iterator.next());
							
							first.duration= new HourMinute(first.getRange().getSpan().toMinutes());
							
							startLinks.remove(second);
							
							rebuild= true;
							break;
						}
					}
				}
				
				if (rebuild)
					break;
			}
		}
	}
	
	/*
	 * add a link of entries with parallel finishes
	 */
	public void addFinishLink(ParallelEdge link)
	{
		finishLinks.add(link);
	}
	
	/*
	 * iterator over finish links, built on first use
	 */
	public Iterator iterateFinishLinks()
	{
		buildFinishLinks();
		return finishLinks.iterator();
	}
	
	private void buildFinishLinks()
	{
		if (finishLinksBuilt)
			return;
		
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// determine if there is already a candidate edge
			if ( ! entry.isGrouped() && ! entry.isFinishLinked())
			{
				for (Iterator j= finishLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsAltWith(entry))
					{
						edge.addChild(entry);
						entry.setFinishLinked(true);
						
						mergeFinishLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! entry.isGrouped() && ! entry.isFinishLinked())
			{
				for (Iterator j= childIterator(); j.hasNext();)
				{
					EntryGroup partner= (EntryGroup) j.next();
					if (partner != entry && ! partner.isGrouped() && ! partner.isFinishLinked())
					{
						if (ParallelEdge.joinsByAlt(partner, entry))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setFinishLinked(true);
							
							edge.addChild(entry);
							entry.setFinishLinked(true);
							
							addFinishLink(edge);
							
							mergeFinishLinks();
							break;
						}
					}
				}
			}
		}
		for (Iterator i= taskGroups.iterator(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			
			// determine if there is already a candidate edge
			if ( ! group.isFinishLinked())
			{
				for (Iterator j= finishLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsAltWith(group))
					{
						edge.addChild(group);
						group.setFinishLinked(true);
						
						mergeFinishLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! group.isFinishLinked())
			{
				for (Iterator j= taskGroups.iterator(); j.hasNext();)
				{
					ForwardingMember partner= (ForwardingMember) j.next();
					if (partner != group && ! partner.isFinishLinked())
					{
						if (ParallelEdge.joinsByAlt(partner, group))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setFinishLinked(true);
							
							edge.addChild(group);
							group.setFinishLinked(true);
							
							addFinishLink(edge);
							
							mergeFinishLinks();
							break;
						}
					}
				}
			}
		}
		
		finishLinksBuilt= true;
	}
	
	private void mergeFinishLinks()
	{
		boolean rebuild= true;
		while (rebuild)
		{
			rebuild= false;
			
			for (int i= 0; i < finishLinks.size(); i++)
			{
				ParallelEdge first= (ParallelEdge) finishLinks.get(i);
				for (int j= 0; j < finishLinks.size(); j++)
				{
					if (j != i)
					{
						ParallelEdge second= (ParallelEdge) finishLinks.get(j);
						if (ParallelEdge.joinsByAlt(first, second))
						{
							if (ParallelEdge.meets(first.getAltRange().getEnd(), second.getAltRange().getStart()))
								first.getAltRange().setEnd( second.getAltRange().getEnd() );
							else
								first.getAltRange().setStart( second.getAltRange().getStart() );
							
							for (Iterator iterator= second.childIterator(); iterator.hasNext();)
								(first.childNodes).add(iterator.next());
							
							first.duration= new HourMinute(first.getAltRange().getSpan().toMinutes());
							
							finishLinks.remove(second);
							
							rebuild= true;
							break;
						}
					}
				}
				
				if (rebuild)
					break;
			}
		}
	}
	
	/*
	 * refresh links, unlinked groups and unlinked children, then drop the cached lists
	 */
	public void refresh()
	{
		for (Iterator i= iterateStartLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			edge.refresh();
		}
		for (Iterator i= iterateFinishLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			edge.refresh();
		}
		for (Iterator i= iterateGroups(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			if (group.isFinishLinked() || group.isStartLinked())
				continue;
			
			group.refresh();
		}
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			if (entry.isGrouped() || entry.isFinishLinked() || entry.isStartLinked())
				continue;
			
			entry.refresh();
		}
		
		children= null;
		dependencies= null;
	}
	
	/*
	 * add the child intervals of start links, unlinked groups and unlinked children as coverage
	 */
	public void collectCoverage()
	{
		for (Iterator i= iterateStartLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			for (Iterator j= edge.iterateChildren(); j.hasNext();)
			{
				TimeInterval child= (TimeInterval) j.next();
				addCoverage(child);
			}
		}
		for (Iterator i= iterateGroups(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			if (group.isStartLinked())
				continue;
			
			for (Iterator j= group.iterateChildren(); j.hasNext();)
			{
				TimeInterval interval= (TimeInterval) j.next();
				addCoverage(interval);
			}
		}
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			if (entry.isStartLinked() || entry.isGrouped())
				continue;
			
			for (Iterator j= entry.iterateChildren(); j.hasNext();)
			{
				TimeInterval child= (TimeInterval) j.next();
				addCoverage(child);
			}
		}
	}
	
	public void collectSources()
	{
		for (Iterator i= iterateFinishLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			for (Iterator j= edge.iterateDependencies(); j.hasNext();)
			{
				TimeInterval dependency= (TimeInterval) j.next();
				addSource(dependency);
			}
		}
		for (Iterator i= iterateGroups(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			if (group.isFinishLinked())
				continue;
			
			for (Iterator j= group.iterateDependencies(); j.hasNext();)
			{
				TimeInterval dependency= (TimeInterval) j.next();
				addSource(dependency);
			}
		}
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			if (entry.isFinishLinked() || entry.isGrouped())
				continue;
			
			for (Iterator j= entry.iterateDependencies(); j.hasNext();)
			{
				TimeInterval dependency= (TimeInterval) j.next();
				addSource(dependency);
			}
		}
	}
	
	private static final Comparator dateComparator= new Comparator()
	{
		// chronological order upon start time
		public int compare(Object first, Object second)
		{
			TimeInterval firstSpan= (TimeInterval) first;
			TimeInterval secondSpan= (TimeInterval) second;
			
			return firstSpan.getStart().toMinutes() - secondSpan.getStart().toMinutes();
		}
	};
	
	public List startBars= new ArrayList();
	public boolean startSorted= false;
	
	public List finishBars= new ArrayList();
	public boolean finishSorted= false;
	
	public HourMinute totalDuration;
	
	public List taskGroups= new ArrayList(); // groups of tasks
	
	public List startLinks= new ArrayList();
	private boolean startLinksBuilt= false;
	
	public List finishLinks= new ArrayList();
	private boolean finishLinksBuilt= false;
}
