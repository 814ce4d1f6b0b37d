/*
 * A tree-table row for one station whose child rows are built on demand. loadChildren collects the
 * station's links and groups that are visible in the current local or UTC time mode. It sorts them
 * with the model's row comparator and inserts one child row per item, choosing the row class by
 * item type. A static comparator orders station models by their first label using the default
 * locale's Collator.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * A table row representing an individual station.
 */
public class StationNode extends IconItem {

    public StationNode(BroadcastTreeTableModel model, GanttModel station) {
        super(model, station);
    }

    public GanttModel getStationModel() {
        return (GanttModel)getStation();
    }

    public static final Icon stationIcon = Icons.loadIcon("resources/images/StationBar16.gif");
    public static final Icon stationWithProgramsIcon = Icons.loadIcon("resources/images/StationBarWithPrograms16.gif");

    public Icon getIcon() {
        return stationIcon;
    }

    public Icon getAltIcon() {
        return stationWithProgramsIcon;
    }

    /**
     * Counts the station model's children, not the visible rows, so the row can be a non-leaf even
     * when loadChildren finds nothing visible to insert.
     */
    public boolean isLeaf() {
        return getStationModel().getChildCount() == 0;
    }

    public void loadChildren() {

        // Gather the child rows to be displayed for the current time mode.
        final boolean localTimeMode = getTreeTableModel().getMainWindow().isLocalTimeMode();
        final GanttModel station = getStationModel();

        ArrayList toBeDisplayed = new ArrayList();

        // Links are taken as they are, with no visibility check; the time mode only picks which
        // link set is iterated.
        for(Iterator links = localTimeMode ? station.iterateLocalLinks() : station.iterateUtcLinks(); links.hasNext();) {
            ParallelEdge link = (ParallelEdge)links.next();
            toBeDisplayed.add(link);
        }

        for(Iterator groupIterator = station.iterateGroups(); groupIterator.hasNext();) {
            final ForwardingMember group = (ForwardingMember)groupIterator.next();
            if((localTimeMode && group.isVisibleLocal()) || (!localTimeMode && group.isVisibleUtc())) {
                toBeDisplayed.add(group);
            }
        }

        for(Iterator entries = station.childIterator(); entries.hasNext();) {
            final EntryGroup group = (EntryGroup)entries.next();
            // An entry group is shown only if it is not hidden and is also visible in the current
            // time mode.
            if(!group.isHidden()) {
                if((localTimeMode && group.isVisibleLocal()) || (!localTimeMode && group.isVisibleUtc())) {
                    toBeDisplayed.add(group);
                }
            }
        }

        // Sorting comes before insertion, so child indices follow the row comparator's order
        // rather than the order in which items were gathered.
        Collections.sort(toBeDisplayed, getTreeTableModel().getRowComparator());

        int index = 0;
        for(Iterator rows = toBeDisplayed.iterator(); rows.hasNext();) {
            Object element = rows.next();

            if(element instanceof EntryGroup) {
                final EntryGroup group = (EntryGroup)element;
                insert(new SingleBarNode((BroadcastTreeTableModel)model, group), index++);
            } else if(element instanceof ForwardingMember) {

                final ForwardingMember group = (ForwardingMember)element;
                insert(new ParallelBarNode((BroadcastTreeTableModel)model, group), index++);
            }

            // This is a separate if rather than an else-if; an element of none of the three types
            // is skipped and does not use up an index.
            if(element instanceof ParallelEdge) {
                final ParallelEdge link = (ParallelEdge)element;
                insert(new BroadcastTreeNode((BroadcastTreeTableModel)model, link), index++);
            }
        }

        // The superclass is called only after all child rows have been inserted.
        super.loadChildren();
    }

    public static Comparator getComparator() {
        return comparator;
    }

    private static final Comparator comparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                GanttModel first = (GanttModel)o1;
                GanttModel second = (GanttModel)o2;

                // A Collator is fetched for each comparison, so the ordering follows the default
                // locale at the time of the call.
                return Collator.getInstance().compare(first.getFirstLabel(), second.getFirstLabel());
            }
        };
}
