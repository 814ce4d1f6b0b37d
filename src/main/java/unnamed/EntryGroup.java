package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EntryGroup extends ScheduleTask {

	public EntryGroup(GanttModel model) {
		super(model);
	}

	public GanttModel getParent2() {
		return (GanttModel)getParent();
	}

	public String getName() {
		String name = super.getName();
		if (name ==null) {
			name = getParent2().getFirstLabel();
		}
		return name;
	}
	

	public void schedule(Date baseDate, DayMask days, Time time, double lat, double alt, double tz, double longIn, StationKey station) {
		active = isActive(baseDate, days, time);
		Flag flag = (Flag)resource;
		flag.setFlag(active);

		getDates().update(baseDate, lat, alt, tz, longIn, station, active);
		Flag stats = dates.getStats();
		boolean flag2 = !flag.hasValue() ? true :
							   !stats.hasValue() ? true :
							   flag.getValue() <= stats.getValue();
		flag.setBest(flag2);
			
			
		
		for (Iterator iterator = iterator2(); iterator.hasNext(); ) {
			DateBasedEntry entry = (DateBasedEntry)iterator.next();
			entry.update(baseDate, days, time);
		}
	}
	

	public List getEntries() {
		return entries;
	}

	public void addEntry(DateBasedEntry entry) {
		if (getEntries() ==null) {
			entries = new ArrayList();
		}
		entries.add(entry);

		if (getChildren() ==null) {
			children = new ArrayList();
			dependencies = new ArrayList();
		}

		TimeInterval interval = entry.getPrimaryInterval();
		if (!interval.isWrapping()) {
			children.add(interval.copy());
			TimeInterval.mergeAll(children);
		} else {
			children.add(interval.getLeftPart().copy());
			TimeInterval.mergeAll(children);
			children.add(interval.getRightPart().copy());
			TimeInterval.mergeAll(children);			
		}
		interval = entry.getSecondaryInterval();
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


	public int size2() {
		return getEntries() ==null ? 0 : getEntries().size();
	}


	public Iterator iterator2() {
		if (getEntries()==null)
			return EmptyIterator.instance();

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
		return size2() > 0;
	}
	

	public Iterator sortedIterator(Comparator comparator) {
		if (entries ==null) {
			return EmptyIterator.instance();
		} else {
			Collections.sort(entries, comparator);
			return entries.iterator();
		}
	}
	
	public List entries;
}
