/*
 * Tree-table node for an EntryGroup bar: it is a leaf when the bar has no entries, and otherwise
 * loads one ResourceRowNode per program, sorted by the model's row comparator.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.Icon;

/**
 * An item for TreeTableModel whose nodes show a SingleBar.
 */
public class SingleBarNode extends IconItem {
	// Constructors -----------------------------------------------------------

	public SingleBarNode(BroadcastTreeTableModel model, EntryGroup singleBar) {
		super(model, singleBar);
	}

	public EntryGroup getBar() {
		return (EntryGroup)getNode();
	}

	// Display ----------------------------------------------------------------

    public static final Icon singleBarIcon = Icons.loadIcon("resources/images/SingleBar16.gif");
    public static final Icon singleBarWithProgramsIcon = Icons.loadIcon("resources/images/SingleBarWithPrograms16.gif");

	public Icon getIcon() {
	    return singleBarIcon;
	}

	public Icon getAltIcon() {
	    return singleBarWithProgramsIcon;
	}

	public boolean isLeaf() {
		// Matches loadChildren: zero entries means no resource rows would be created.
		return getBar().getEntryCount()==0;
	}
    
    // Implementation ---------------------------------------------------------

	public void loadChildren() {
        // add resource rows
		EntryGroup singleBar = getBar();
		Iterator programs = singleBar.sortedIterator(getTreeTableModel().getRowComparator());
        // The counter inserts each row at the next index, so rows keep the comparator's order
        // before super.loadChildren runs.
        int i = 0;
        while (programs.hasNext()) {
            DateBasedEntry program = (DateBasedEntry)programs.next();
            insert(new ResourceRowNode(getTreeTableModel(), program), i++);
        }
        super.loadChildren();
    }

}
