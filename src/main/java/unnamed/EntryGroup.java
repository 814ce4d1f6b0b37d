/*
 * Acts as a schedule task under a GanttModel station and gathers DateBasedEntry programs. It keeps
 * two merged interval lists, children from each entry's range and dependencies from its alternate
 * range, both built lazily by addEntry. schedule marks the frequency flag active when date, days
 * and time match, updates the location's MUF, disables the flag when the frequency exceeds the
 * MUF, and passes the same date to every entry. refresh empties all three lists but keeps them
 * allocated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EntryGroup extends ScheduleTask implements Cloneable {

	public EntryGroup(GanttModel model) {
		super(model);
	}

	public GanttModel getParentStation() {
		return (GanttModel)getParent();
	}

	/**
	 * Falls back to the parent station's first label when no name of its own is set.
	 */
	public String getName() {
		String name = super.getName();
		if (name ==null) {
			name = getParentStation().getFirstLabel();
		}
		return name;
	}
	

	public void schedule(Date baseDate, DayMask days, Time time, double solarFlux, double month, double dayOfMonth, double hour, StationKey home) {
		active = matches(baseDate, days, time);
		Flag flag = (Flag)frequency;
		flag.setMarked(active);

		getLocation().update(baseDate, solarFlux, month, dayOfMonth, hour, home, active);
		Flag muf = getLocation().getMuf();
		// An unset frequency or an unset MUF counts as below the MUF, so the flag stays enabled.
		// Otherwise the values are compared directly, e.g. 15000 against a MUF of 12346 disables
		// the flag.
		boolean belowMuf = !flag.isSet() ? true :
							   !muf.isSet() ? true :
							   flag.getValue() <= muf.getValue();
		flag.setEnabled(belowMuf);
			
			
		
		for (Iterator iterator = entryIterator(); iterator.hasNext(); ) {
			DateBasedEntry entry = (DateBasedEntry)iterator.next();
			entry.update(baseDate, days, time);
		}
	}
	

	/** Returns the categories of the attached programs. */
	public String getStructure() {
		// Keeps distinct, non-empty categories only, sorts them with the shared collator and joins
		// them into one string; with no entries the joined result comes from an empty iterator.
		ArrayList structures = new ArrayList();
		for (Iterator iterator = entryIterator(); iterator.hasNext(); ) {
			String structure = ((DateBasedEntry)iterator.next()).getStructure();
			if (structure != null && structure.length() > 0 && !structures.contains(structure)) {
				structures.add(structure);
			}
		}
		Collections.sort(structures, CollatorProvider.getCollator());
		return ValueJoiner.join(structures.iterator());
	}

	public boolean isAltState() {
		return hasEntries();
	}

	/**
	 * Returns a copy of this broadcast for another station (a query result):
	 * not grouped or linked, without programs or bars.
	 */
	public EntryGroup copy(GanttModel station) {
		EntryGroup copy;
		try {
			copy = (EntryGroup)clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e.getMessage());
		}
		// The list fields are reset to null, so the copy starts with no entries or intervals, and
		// its first addEntry allocates fresh lists.
		copy.setParent(station);
		copy.grouped = false;
		copy.utcLinked = false;
		copy.localLinked = false;
		copy.entries = null;
		copy.children = null;
		copy.dependencies = null;
		return copy;
	}

	public List getEntries() {
		return entries;
	}

	public void addEntry(DateBasedEntry entry) {
		if (getEntries() ==null) {
			entries = new ArrayList();
		}
		entries.add(entry);

		// children and dependencies are allocated together, so a non-null children list implies a
		// non-null dependencies list, which refresh relies on when clearing both.
		if (getChildren() ==null) {
			children = new ArrayList();
			dependencies = new ArrayList();
		}

		TimeInterval interval = entry.getRange();
		// A wrapping range is split into its left and right parts, each copied, added and merged
		// in turn; a non-wrapping range is copied and merged as one interval.
		if (!interval.isWrapping()) {
			children.add(interval.copy());
			TimeInterval.mergeAll(children);
		} else {
			children.add(interval.getLeftPart().copy());
			TimeInterval.mergeAll(children);
			children.add(interval.getRightPart().copy());
			TimeInterval.mergeAll(children);			
		}
		// The alternate range goes through the same steps but feeds the dependencies list.
		interval = entry.getAltRange();
		if (!interval.isWrapping()) {
			dependencies.add(interval.copy());
			TimeInterval.mergeAll(dependencies);
		} else {
			dependencies.add(interval.getLeftPart().copy());
			TimeInterval.mergeAll(dependencies);
			dependencies.add(interval.getRightPart().copy());
			TimeInterval.mergeAll(dependencies);			
		}
	}


	public int getEntryCount() {
		return getEntries() ==null ? 0 : getEntries().size();
	}


	public Iterator entryIterator() {
		if (getEntries()==null)
			return EmptyIterator.getInstance();

		return getEntries().iterator();
	}

	public void refresh() {
		if (getEntries() !=null)
			getEntries().clear();
		if (getChildren() !=null) {
			getChildren().clear();
			getDependencies().clear();
		}
	}
	

	public boolean hasEntries() {
		return getEntryCount() > 0;
	}
	

	public Iterator sortedIterator(Comparator comparator) {
		if (entries ==null) {
			return EmptyIterator.getInstance();
		} else {
			// Sorts the stored list in place, so the new order also shows through getEntries and
			// entryIterator afterwards.
			Collections.sort(entries, comparator);
			return entries.iterator();
		}
	}
	
	public List entries;
}
