/*
 * Collects GanttModel items in insertion order with a lookup by first label, plus a set of
 * DataPoint values keyed by coordinates. Two derived numbers, the value count and the total of the
 * items' child counts, are cached with -1 meaning stale; adding a value clears the count and
 * adding an item clears the total. Scheduling fans out to every item, and setSource links the
 * entries of a CatalogIndex to the items and their leaf bars, unlinking the previous source first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Group of channels.
 * 
 */
public class ChannelGroup extends ScheduleItem {

    // Value list
    
    private final List items = new ArrayList();
    
    /**
     * Keyed by getFirstLabel; a second item with the same label replaces the first here, while
     * both stay in the list.
     */
    private final Map itemsByName = new HashMap();
    
    public final void addItem(GanttModel item) {
        items.add(item);
        itemsByName.put(item.getFirstLabel(), item);
        cachedTotal = -1;
    }
    
    public final int size() {
        return items.size();
    }

    public final Iterator iterator() {
        return items.iterator();
    }
    
    /**
     * This is the live list, so changes made through it skip the name index and the cached total.
     */
    public final List getItems() {
        return items;
    }
    
    public final GanttModel getItem(String name) {
        return (GanttModel)itemsByName.get(name);
    }

    // Value set
    
    private final Map valuesByKey = new HashMap();
    
    /**
     * Add value, keyed by the value's own key.
     */
    public void addValue(DataPoint value) {
        // A value with coordinates equal to an existing key replaces the old one, leaving the map
        // size unchanged.
        valuesByKey.put(value.getCoordinates(), value);
        cachedCount = -1;
    }
    
    public final DataPoint getValue(StationKey key) {
        return (DataPoint)valuesByKey.get(key);
    }

    // Cached value count
    
    private int cachedCount = -1;
    
    public int getCount() {
        if (cachedCount==-1) computeCount();
        return cachedCount;
    }
    
    private final void computeCount() {
        // Counts keys other than null and StationKey.DEFAULT, so the result is never below zero;
        // for example five entries including both of those give 3.
        cachedCount = valuesByKey.size();
        if (valuesByKey.containsKey(null)) --cachedCount; // the null key isn't counted
        if (valuesByKey.containsKey(StationKey.DEFAULT)) --cachedCount; // nor is the default key
    }
    
    // Cached total
    
    private int cachedTotal = -1;
    
    public final int getTotal() {
        // The cached sum is cleared only by addItem, so child counts that change inside existing
        // items are not seen until another item is added.
        if (cachedTotal==-1) computeTotal();
        return cachedTotal;
    }
    
    private final void computeTotal() {
        cachedTotal = 0;
        // add up all entries
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            GanttModel item = (GanttModel)iterator.next();
            // For items with 3, 0 and 4 children the total is 7.
            cachedTotal += item.getChildCount();
        }
    }

// Scheduling -----------------------------------------------

    public final void schedule(Date date, DayMask dayMask, Time time,
    		double solarFlux, double month, double dayOfMonth, double hour, StationKey home) {
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            GanttModel item = (GanttModel)iterator.next();
            item.schedule(date, dayMask, time, solarFlux, month, dayOfMonth, hour, home);
        }
    }

// Source -----------------------------------------------
    
    private CatalogIndex source;
    
    public void setSource(CatalogIndex source) {
        // Compared by reference: the same source is a no-op; otherwise the old source is detached,
        // and null simply leaves none attached.
        if (getSource()!=source) {
            detachSource();
            if (source!=null) attachSource(source);
        }
    }
    
    private void attachSource(CatalogIndex source) {
        this.source = source;
        for (Iterator iterator = iterator(); iterator.hasNext(); ) {
            GanttModel item = (GanttModel)iterator.next();
            // Entries are matched to an item by its first label; each entry in that group gets
            // this item as its station before any bar is filled.
            ItemGroup sourceGroup = source.findEntry(item.getFirstLabel());
            // link the source entries to this item
            if (sourceGroup!=null) {
            	for (Iterator entries = sourceGroup.itemIterator(); entries.hasNext(); ) {
                    DateBasedEntry sourceEntry = (DateBasedEntry)entries.next();
                    sourceEntry.setStation(item);
                }
            }
            for (Iterator leaves = item.leafIterator(); leaves.hasNext(); ) {
                EntryGroup singleBar = (EntryGroup)leaves.next();
                if (sourceGroup!=null) {
                	for (Iterator entries = sourceGroup.itemIterator(); entries.hasNext(); ) {
                        DateBasedEntry sourceEntry = (DateBasedEntry)entries.next();
                        // StationColumn bars compare by their English formatted names, other bars
                        // by their label, both lowercased so matching ignores case.
                        String singleBarLabel = (singleBar instanceof StationColumn  ? ((StationColumn)singleBar).formatNames("en").toLowerCase() : singleBar.getLabel().toLowerCase());
                        String sourceLabel = (sourceEntry.getLabel().toLowerCase());
                        // An entry joins a bar only if the labels match, both of its ranges are
                        // covered by the bar's, and its alt range does not merely touch the bar's
                        // at an end, e.g. an entry whose alt range ends exactly where the bar's
                        // starts is skipped. One entry can join several bars.
                        if ((singleBarLabel.equals(sourceLabel)) && (singleBar.getRange().covers(sourceEntry.getRange())) && (singleBar.getAltRange().covers(sourceEntry.getAltRange())) && !(singleBar.getAltRange().getStart().equals(sourceEntry.getAltRange().getEnd())) && !(singleBar.getAltRange().getEnd().equals(sourceEntry.getAltRange().getStart())))
                        {
                        	singleBar.addEntry(sourceEntry);
                        }
                    }
                }
            }
        }
    }
    
    private final void detachSource() {
        for (Iterator iterator = iterator(); iterator.hasNext(); ) {
            GanttModel item = (GanttModel)iterator.next();
            // Every item is refreshed, even when no source is attached.
            item.refresh();
            if (getSource()!=null) {
                ItemGroup sourceGroup = getSource().findEntry(item.getFirstLabel());
                if (sourceGroup!=null) {
                    for (Iterator entries = sourceGroup.itemIterator(); entries.hasNext(); ) {
                        DateBasedEntry sourceEntry = (DateBasedEntry)entries.next();
                        // Clears the station that attachSource set on each entry of the old
                        // source.
                        sourceEntry.setStation(null);
                    }
                }
            }
        }
        source = null;
    }

    public final CatalogIndex getSource() {
        return source;
    }

    public final boolean hasSource() {
        return getSource()!=null;
    }

}
