/*
 * Aggregates schedule tasks for one station. addChild widens the UTC and local ranges, adds each
 * task's intervals to the UTC and local bar lists, recomputes the total UTC duration and puts the
 * task into a ForwardingMember group when a sibling matches. Links (ParallelEdge) that pair
 * entries or groups are built on the first call of iterateUtcLinks or iterateLocalLinks and then
 * kept. schedule, refresh, collectCoverage and collectSources walk links first, then groups
 * without a link, then children neither grouped nor linked, so a member handled by its link or
 * group is skipped on its own. Day selections and bar order are computed on first request and
 * cached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
 * group node for task nodes, keeps aggregate ranges, merged bars, task groups and UTC and local time links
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
	
	/**
	 * Hashes the station name, so setName must have been called with a non-null name before
	 * hashing; a null name makes this throw NullPointerException.
	 */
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
		// Computed once: the flag is set even with no children, leaving joinedDays as it was (null
		// unless assigned from outside), and addChild does not clear the flag.
		if (!joinedDaysCached)
		{
			if (getChildCount() > 0)
			{
				DayMask allDays= new DayMask(DayMask.EMPTY);
				ArrayList dayNames= new ArrayList();
				
				// Unions every leaf task's days into one mask and keeps each distinct non-null
				// description once.
				for (Iterator iterator= leafIterator(); iterator.hasNext();)
				{
					ScheduleTask task= (ScheduleTask) iterator.next();
					DaySelection days= task.getDays();
					allDays.unionWith(days);
					
					String name= days.describe();
					if (name != null && !dayNames.contains(name))
						dayNames.add(name);
				}
				
				// With no description the bare mask is returned; otherwise the descriptions are
				// sorted with the shared collator and joined with ", ", so "b", "a", "b" become
				// "a, b", wrapped with the mask in a NamedSpan.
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
		// Same steps as getDays, over each task's getAltDays, cached in joinedAltDays under its
		// own flag.
		if (!joinedAltDaysCached)
		{
			if (getChildCount() > 0)
			{
				DayMask allAltDays= new DayMask(DayMask.EMPTY);
				ArrayList altDayNames= new ArrayList();
				
				for (Iterator iterator= leafIterator(); iterator.hasNext();)
				{
					ScheduleTask task= (ScheduleTask) iterator.next();
					DaySelection altDays= task.getAltDays();
					allAltDays.unionWith(altDays);
					
					String name= altDays.describe();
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
	/**
	 * Public flags; clearing one makes the matching selection rebuild on its next request.
	 */
	public boolean joinedDaysCached;
	public boolean joinedAltDaysCached;
	
	/*
	 * sum of the merged UTC bar durations
	 */
	public HourMinute getDuration()
	{
		return totalDuration;
	}
	
	/*
	 * return UTC bars, sorted by start time
	 */
	public Iterator iterateUtcBars()
	{
		// Sorts the stored list in place, once; addChild does not reset the flag, so bars added
		// afterwards stay unsorted until utcSorted is cleared.
		if (!utcSorted)
		{
			Collections.sort(utcBars, dateComparator);
			utcSorted= true;
		}
		
		return utcBars.iterator();
	}
	
	/*
	 * return local time bars, sorted by start time
	 */
	public Iterator iterateLocalBars()
	{
		// Same as iterateUtcBars for the local list and its own flag.
		if (!localSorted)
		{
			Collections.sort(localBars, dateComparator);
			localSorted= true;
		}
		
		return localBars.iterator();
	}
	
	/*
	 * schedule links, unlinked groups and unlinked children; this node is critical if any of them is
	 */
	public void schedule(Date forDate, DayMask day, Time startTime, double solarFlux, double month, double dayOfMonth, double hour, StationKey home)
	{
		// critical is recomputed from false on each call and becomes true if any scheduled link,
		// group or entry reports critical.
		critical= false;
		
		// iterateUtcLinks builds the UTC links on first use, so the first schedule call also fixes
		// which entries are linked.
		for (Iterator i= iterateUtcLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			
			edge.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
			if (edge.isCritical())
				critical= true;
		}
		
		for (Iterator i= iterateLocalLinks(); i.hasNext();)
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
			if (!group.isLocalLinked() && !group.isUtcLinked())
			{
				group.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
				if (group.isCritical())
					critical= true;
			}
		}
		
		// Grouped or linked entries are left to their group or link, handled above.
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// skip entries already grouped or attached to a link
			if (!entry.isGrouped() && !entry.isLocalLinked() && !entry.isUtcLinked())
			{
				entry.schedule(forDate, day, startTime, solarFlux, month, dayOfMonth, hour, home);
				if (entry.isCritical())
					critical= true;
			}
		}
		
		// Active state is checked over every child, grouped, linked or not, after scheduling;
		// updateFlags runs last, once both values are set.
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
		// joinValues gets the cached value and the builder below; the builder reads each cell's
		// structure, and its setText stores the joined text in cachedStructure.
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
		TimeInterval utcInterval= task.getRange();
		TimeInterval localInterval= task.getAltRange();
		
		// The first child finds no range and starts both ranges inverted, END_OF_DAY to MIDNIGHT,
		// so min and max take its own bounds: a first task 08:00–10:00 gives min(END_OF_DAY,
		// 08:00)=08:00 and max(MIDNIGHT, 10:00)=10:00.
		if (getRange() == null)
		{
			setRange(new TimeInterval(Time.END_OF_DAY, Time.MIDNIGHT));
			setAltRange(new TimeInterval(Time.END_OF_DAY, Time.MIDNIGHT));
			// Overwritten by the recomputed sum later in this same call.
			totalDuration= utcInterval.getSpan(); // first child
		}
		
		// collect bars
		if (!utcInterval.isWrapping())
		{
			getRange().setStart( Time.min(getRange().getStart(), utcInterval.getStart()) );
			getRange().setEnd( Time.max(getRange().getEnd(), utcInterval.getEnd()) );
			
			utcBars.add(utcInterval.copy());
			
			TimeInterval.mergeAll(utcBars);
		}
		else
		{
			// A wrapping interval sets the range to the whole day and adds its left and right
			// parts as separate bars, with mergeAll after each; as min and max only widen, later
			// children cannot narrow that range again.
			getRange().setStart(Time.MIDNIGHT);
			getRange().setEnd(Time.END_OF_DAY);
			
			utcBars.add(utcInterval.getLeftPart().copy());
			TimeInterval.mergeAll(utcBars);
			
			utcBars.add(utcInterval.getRightPart().copy());
			TimeInterval.mergeAll(utcBars);
		}
		
		// The local range and bars follow the same rules on the task's alternate range,
		// independently, so a task may wrap in one time base and not the other.
		if (!localInterval.isWrapping())
		{
			getAltRange().setStart( Time.min(getAltRange().getStart(), localInterval.getStart()) );
			getAltRange().setEnd( Time.max(getAltRange().getEnd(), localInterval.getEnd()) );
			
			localBars.add(localInterval.copy());
			
			TimeInterval.mergeAll(localBars);
		}
		else
		{
			getAltRange().setStart(Time.MIDNIGHT);
			getAltRange().setEnd(Time.END_OF_DAY);
			
			localBars.add(localInterval.getLeftPart().copy());
			TimeInterval.mergeAll(localBars);
			
			localBars.add(localInterval.getRightPart().copy());
			TimeInterval.mergeAll(localBars);
		}
		
		{ // total duration over the merged UTC bars
			// Sums the spans of all UTC bars as left by mergeAll, in minutes; local bars do not
			// count. Bars 08:00–10:00 and 12:00–13:00 give 120 + 60 = 180 minutes.
			int totalDuration= 0;
			
			for (Iterator i= utcBars.iterator(); i.hasNext();)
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
		
		// With no matching group, the first existing child with the same declaration is paired
		// with the task in a new group; super.addChild runs only at the end, so the task cannot
		// pair with itself. Without such a sibling the task stays ungrouped.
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
	 * add a link of entries joined in UTC
	 */
	public void addUtcLink(ParallelEdge link)
	{
		utcLinks.add(link);
	}
	
	/*
	 * iterator over UTC links, built on first use
	 */
	public Iterator iterateUtcLinks()
	{
		buildUtcLinks();
		return utcLinks.iterator();
	}
	
	private void buildUtcLinks()
	{
		// Runs once; children or groups added after the flag is set are never considered for UTC
		// links.
		if (utcLinksBuilt)
			return;
		
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// determine if there is already a candidate edge
			if ( ! entry.isGrouped() && ! entry.isUtcLinked())
			{
				// An ungrouped, unlinked entry first tries existing edges through joinsWith; after
				// it joins one, edges that now join are merged.
				for (Iterator j= utcLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsWith(entry))
					{
						edge.addChild(entry);
						entry.setUtcLinked(true);
						
						mergeUtcLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! entry.isGrouped() && ! entry.isUtcLinked())
			{
				// Otherwise it is paired with the first other ungrouped, unlinked child that
				// ParallelEdge.joins accepts, in a new edge; an entry left without a partner may
				// still be picked as partner by a later entry.
				for (Iterator j= childIterator(); j.hasNext();)
				{
					EntryGroup partner= (EntryGroup) j.next();
					if (partner != entry && ! partner.isGrouped() && ! partner.isUtcLinked())
					{
						if (ParallelEdge.joins(partner, entry))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setUtcLinked(true);
							
							edge.addChild(entry);
							entry.setUtcLinked(true);
							
							addUtcLink(edge);
							
							mergeUtcLinks();
							break;
						}
					}
				}
			}
		}
		// Groups are linked in a second pass by the same two steps, against the edges of the first
		// pass too, so a group can join an edge that holds plain entries.
		for (Iterator i= taskGroups.iterator(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			
			// determine if there is already a candidate edge
			if ( ! group.isUtcLinked())
			{
				for (Iterator j= utcLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsWith(group))
					{
						edge.addChild(group);
						group.setUtcLinked(true);
						
						mergeUtcLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! group.isUtcLinked())
			{
				for (Iterator j= taskGroups.iterator(); j.hasNext();)
				{
					ForwardingMember partner= (ForwardingMember) j.next();
					if (partner != group && ! partner.isUtcLinked())
					{
						if (ParallelEdge.joins(partner, group))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setUtcLinked(true);
							
							edge.addChild(group);
							group.setUtcLinked(true);
							
							addUtcLink(edge);
							
							mergeUtcLinks();
							break;
						}
					}
				}
			}
		}
		
		utcLinksBuilt= true;
	}
	
	private void mergeUtcLinks()
	{
		// Repeats a full pairwise scan until no two edges join; after each merge it restarts,
		// because removing an edge shifts the indexes. Each merge removes one edge, so there are
		// at most size-1 merges.
		boolean rebuild= true;
		while (rebuild)
		{
			rebuild= false;
			
			for (int i= 0; i < utcLinks.size(); i++)
			{
				ParallelEdge first= (ParallelEdge) utcLinks.get(i);
				for (int j= 0; j < utcLinks.size(); j++)
				{
					if (j != i)
					{
						ParallelEdge second= (ParallelEdge) utcLinks.get(j);
						if (ParallelEdge.joins(first, second))
						{
							// When meets holds for first's end and second's start, first is
							// extended to second's end, otherwise it takes second's start; e.g.
							// 08:00–09:00 and 09:00–10:00 give 08:00–10:00, duration 120 minutes.
							// Second's children are appended straight to first's child list.
							if (ParallelEdge.meets(first.getRange().getEnd(), second.getRange().getStart()))
								first.getRange().setEnd( second.getRange().getEnd() );
							else
								first.getRange().setStart( second.getRange().getStart() );
							
							for (Iterator iterator= second.childIterator(); iterator.hasNext();)
								(first.childNodes).add(iterator.next());
							
							first.duration= new HourMinute(first.getRange().getSpan().toMinutes());
							
							utcLinks.remove(second);
							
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
	 * add a link of entries joined in local time
	 */
	public void addLocalLink(ParallelEdge link)
	{
		localLinks.add(link);
	}
	
	/*
	 * iterator over local time links, built on first use
	 */
	public Iterator iterateLocalLinks()
	{
		buildLocalLinks();
		return localLinks.iterator();
	}
	
	private void buildLocalLinks()
	{
		// Mirror of buildUtcLinks in local time, using joinsAltWith, joinsByAlt and the local link
		// flags; grouping is shared by both time bases.
		if (localLinksBuilt)
			return;
		
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			
			// determine if there is already a candidate edge
			if ( ! entry.isGrouped() && ! entry.isLocalLinked())
			{
				for (Iterator j= localLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsAltWith(entry))
					{
						edge.addChild(entry);
						entry.setLocalLinked(true);
						
						mergeLocalLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! entry.isGrouped() && ! entry.isLocalLinked())
			{
				for (Iterator j= childIterator(); j.hasNext();)
				{
					EntryGroup partner= (EntryGroup) j.next();
					if (partner != entry && ! partner.isGrouped() && ! partner.isLocalLinked())
					{
						if (ParallelEdge.joinsByAlt(partner, entry))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setLocalLinked(true);
							
							edge.addChild(entry);
							entry.setLocalLinked(true);
							
							addLocalLink(edge);
							
							mergeLocalLinks();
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
			if ( ! group.isLocalLinked())
			{
				for (Iterator j= localLinks.iterator(); j.hasNext();)
				{
					ParallelEdge edge= (ParallelEdge) j.next();
					if (edge.joinsAltWith(group))
					{
						edge.addChild(group);
						group.setLocalLinked(true);
						
						mergeLocalLinks();
						break;
					}
				}
			}
			
			// determine if we need a new edge
			if ( ! group.isLocalLinked())
			{
				for (Iterator j= taskGroups.iterator(); j.hasNext();)
				{
					ForwardingMember partner= (ForwardingMember) j.next();
					if (partner != group && ! partner.isLocalLinked())
					{
						if (ParallelEdge.joinsByAlt(partner, group))
						{
							ParallelEdge edge= new ParallelEdge(this);
							
							edge.addChild(partner);
							partner.setLocalLinked(true);
							
							edge.addChild(group);
							group.setLocalLinked(true);
							
							addLocalLink(edge);
							
							mergeLocalLinks();
							break;
						}
					}
				}
			}
		}
		
		localLinksBuilt= true;
	}
	
	private void mergeLocalLinks()
	{
		// Mirror of mergeUtcLinks on the alternate ranges.
		boolean rebuild= true;
		while (rebuild)
		{
			rebuild= false;
			
			for (int i= 0; i < localLinks.size(); i++)
			{
				ParallelEdge first= (ParallelEdge) localLinks.get(i);
				for (int j= 0; j < localLinks.size(); j++)
				{
					if (j != i)
					{
						ParallelEdge second= (ParallelEdge) localLinks.get(j);
						if (ParallelEdge.joinsByAlt(first, second))
						{
							if (ParallelEdge.meets(first.getAltRange().getEnd(), second.getAltRange().getStart()))
								first.getAltRange().setEnd( second.getAltRange().getEnd() );
							else
								first.getAltRange().setStart( second.getAltRange().getStart() );
							
							for (Iterator iterator= second.childIterator(); iterator.hasNext();)
								(first.childNodes).add(iterator.next());
							
							first.duration= new HourMinute(first.getAltRange().getSpan().toMinutes());
							
							localLinks.remove(second);
							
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
		// Iterating the links builds them first if no earlier call did.
		for (Iterator i= iterateUtcLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			edge.refresh();
		}
		for (Iterator i= iterateLocalLinks(); i.hasNext();)
		{
			ParallelEdge edge= (ParallelEdge) i.next();
			edge.refresh();
		}
		for (Iterator i= iterateGroups(); i.hasNext();)
		{
			ForwardingMember group= (ForwardingMember) i.next();
			if (group.isLocalLinked() || group.isUtcLinked())
				continue;
			
			group.refresh();
		}
		for (Iterator i= childIterator(); i.hasNext();)
		{
			EntryGroup entry= (EntryGroup) i.next();
			if (entry.isGrouped() || entry.isLocalLinked() || entry.isUtcLinked())
				continue;
			
			entry.refresh();
		}
		
		children= null;
		dependencies= null;
	}
	
	/*
	 * add the child intervals of UTC links, unlinked groups and unlinked children as coverage
	 */
	public void collectCoverage()
	{
		// Only UTC links exclude here: a group or entry linked in local time but not in UTC still
		// contributes, and grouped entries contribute through their group.
		for (Iterator i= iterateUtcLinks(); i.hasNext();)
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
			if (group.isUtcLinked())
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
			if (entry.isUtcLinked() || entry.isGrouped())
				continue;
			
			for (Iterator j= entry.iterateChildren(); j.hasNext();)
			{
				TimeInterval child= (TimeInterval) j.next();
				addCoverage(child);
			}
		}
	}
	
	/**
	 * Adds the dependency intervals of local links, of groups not linked in local time and of
	 * children neither linked in local time nor grouped; UTC links play no part, so it is
	 * collectCoverage with the time bases swapped.
	 */
	public void collectSources()
	{
		for (Iterator i= iterateLocalLinks(); i.hasNext();)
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
			if (group.isLocalLinked())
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
			if (entry.isLocalLinked() || entry.isGrouped())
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
			
			// Orders by start minute by subtraction; equal starts give 0, and since
			// Collections.sort is stable, their insertion order is kept.
			return firstSpan.getStart().toMinutes() - secondSpan.getStart().toMinutes();
		}
	};
	
	/**
	 * addChild appends and merges; the iterate methods sort these lists in place.
	 */
	public List utcBars= new ArrayList();
	public boolean utcSorted= false;
	
	public List localBars= new ArrayList();
	public boolean localSorted= false;
	
	public HourMinute totalDuration;
	
	public List taskGroups= new ArrayList(); // groups of tasks
	
	/**
	 * Filled by buildUtcLinks and by addUtcLink; edges added before the first build are offered to
	 * entries during that build.
	 */
	public List utcLinks= new ArrayList();
	private boolean utcLinksBuilt= false;
	
	public List localLinks= new ArrayList();
	private boolean localLinksBuilt= false;
}
