/*
 * Tree-table node for a ForwardingMember whose children depend on the main window's program level.
 * Outside program level it is never a leaf and lists one SingleBarNode per child bar; at program
 * level it skips that layer and lists a ResourceRowNode for each program of its first child bar,
 * becoming a leaf when the bar has no coverage.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Icon;

public class ParallelBarNode extends IconItem {
	// Constructors -----------------------------------------------------------

	public ParallelBarNode(BroadcastTreeTableModel model, ForwardingMember parallelBar) {
		super(model, parallelBar);
	}

	public ForwardingMember getBar() {
		return (ForwardingMember)getNode();
	}

	// Display ----------------------------------------------------------------

    public static final Icon parallelBarIcon = Icons.loadIcon("resources/images/ParallelBar16.gif");
    public static final Icon parallelBarWithProgramsIcon = Icons.loadIcon("resources/images/ParallelBarWithPrograms16.gif");

	public Icon getIcon() {
	    return parallelBarIcon;
	}

	public Icon getAltIcon() {
	    return parallelBarWithProgramsIcon;
	}

	public boolean isLeaf() {
        if (!getTreeTableModel().getMainWindow().isProgramLevel()) return false;
		return !getBar().hasCoverage();
	}

    // Implementation ---------------------------------------------------------

	public void loadChildren() {
        // add resources or single bars
		ForwardingMember parallelBar = getBar();
        // The model's row comparator orders children in both modes, and the running index inserts
        // them at 0, 1, 2 and so on, so the tree keeps that order.
        Comparator comparator = getTreeTableModel().getRowComparator();
        // add single bars
        if (!getTreeTableModel().getMainWindow().isProgramLevel()) {
    		Iterator iterator = parallelBar.sortedChildIterator(comparator);
            int i = 0;
            while (iterator.hasNext()) {
                EntryGroup singleBar = (EntryGroup)iterator.next();
                insert(new SingleBarNode(getTreeTableModel(), singleBar), i++);
            }
        // add resource rows
        } else {
            // Only the first child is read at program level, and it must be an EntryGroup or the
            // cast throws.
            EntryGroup singleBar = (EntryGroup)parallelBar.getFirstChild();
            Iterator programs = singleBar.sortedIterator(comparator);
            int i = 0;
            while (programs.hasNext()) {
                DateBasedEntry program = (DateBasedEntry)programs.next();
                insert(new ResourceRowNode(getTreeTableModel(), program), i++);
            }
        }
        super.loadChildren();
    }

}
