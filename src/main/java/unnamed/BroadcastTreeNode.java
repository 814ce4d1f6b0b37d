package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * One broadcast
 */
public class BroadcastTreeNode extends IconItem
{
    /**
     * Construct.  Kids are done automatically when asked.
     * 
     * @param table         The owning table.
     * @param broadcast     The broadcast.
     */
    public BroadcastTreeNode(BroadcastTreeTableModel table, ParallelEdge broadcast) {
        super(table, broadcast);
        } // constructor



    /**
     * Get the broadcast this represents.
     */
    public ParallelEdge getBroadcast() {
	return (ParallelEdge) getNode();
	} // getBroadcast



//******************************************************************************
//******************************************************************************
// Icons.

    public static final Icon SERIAL_ICON
	= Icons.loadIcon("resources/images/SerialBar16.gif");
    public static final Icon SERIAL_PROGRAMS_ICON
	= Icons.loadIcon("resources/images/SerialBarWithPrograms16.gif");
    public static final Icon SERIAL_PARALLELS_ICON
	= Icons.loadIcon("resources/images/SerialBarWithParallels16.gif");
    public static final Icon SERIAL_PARALLELS_PROGRAMS_ICON
	= Icons.loadIcon("resources/images/SerialBarWithParallelsWithPrograms16.gif");



//******************************************************************************
// Overrides.

    /**
     * Get the icon to paint for this row.
     */
    public Icon getIcon() {
	// Hidden broadcasts use the parallels variant of the bar icon.
	return (! getBroadcast().isHidden() ? SERIAL_ICON : SERIAL_PARALLELS_ICON);
	} // getIcon



    /**
     * Get the icon to paint for this row when it is either expanded or
     * collapsed, which implies it is not a leaf.
     */
    public Icon getAltIcon() {
	return (! getBroadcast().isHidden() ? SERIAL_PROGRAMS_ICON :
	 SERIAL_PARALLELS_PROGRAMS_ICON);
	} // getAltIcon



    /**
     * A node is a leaf only in the flattened tree and only if the broadcast
     * has no entries.
     */
    public boolean isLeaf()
	{
	// Outside the program level a broadcast is never a leaf. It always shows an expander, even
	// before its children are loaded.
	if (! getTreeTableModel().getMainWindow().isProgramLevel())
	    return false;

	return (! getBroadcast().hasCoverage());
	} // isLeaf



//-----------------------------------------------------------------------------
// Make and insert kids.

    /**
     * Load the kids into the tree.
     */
    public void loadChildren()
	{
	ParallelEdge broadcast = getBroadcast();
	// The same row comparator orders both the tasks and the flattened programs.
	Comparator comparator = getTreeTableModel().getRowComparator();

	if (! getTreeTableModel().getMainWindow().isProgramLevel())
	    {
	    // Add a node for each task, in sorted order.

	    Iterator tasks = broadcast.sortedChildIterator(comparator);
	    // count is the next insertion index, so children keep the iterator's sorted order.
	    int count = 0;
	    while (tasks.hasNext())
		{
		ScheduleTask task = (ScheduleTask) tasks.next();
		// A task that is neither a forwarding member nor an entry group gets no node. It does not
		// advance count, so no index gap is left.
		if (task instanceof ForwardingMember)
		    {
		    ParallelBarNode node = new ParallelBarNode(
		     getTreeTableModel(), (ForwardingMember) task);
		    insert(node, count++);
		    }
		else if (task instanceof EntryGroup)
		    {
                    EntryGroup group = (EntryGroup) task;
		    SingleBarNode node = new SingleBarNode(getTreeTableModel(), group);
		    insert(node, count++);
		    }
		}
	    } // not flattened

	else
	    {
	    // Create a list of all of the children we will be displaying.

	    List list = new ArrayList();
	    for (Iterator leaves = broadcast.leafIterator(); leaves.hasNext(); )
		{
		EntryGroup leaf = (EntryGroup) leaves.next();
		for (Iterator programs = leaf.entryIterator(); programs.hasNext(); )
		    {
		    DateBasedEntry child = (DateBasedEntry) programs.next();
		    // A program can be reached through more than one leaf. This check keeps one node per
		    // program; it compares with equals and scans the whole list each time.
		    if (! list.contains(child))
			list.add(child);
		    }
		}

	    // Sort them.

	    Collections.sort(list, comparator);

	    // Insert.

	    int count = 0;
	    // Insertion follows the sorted list, so child i is the i-th program in comparator order.
	    for (Iterator i = list.iterator(); i.hasNext(); )
		{
		DateBasedEntry program = (DateBasedEntry) i.next();
		ResourceRowNode node = new ResourceRowNode(getTreeTableModel(), program);
		insert(node, count++);
		}
	    }

	// Done.

	super.loadChildren();
	} // loadChildren

    } // class BroadcastTreeNode
