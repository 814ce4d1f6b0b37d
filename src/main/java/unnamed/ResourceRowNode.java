/*
 * Tree node for a program entry that shows the same icon in both states and never has children.
 */
package unnamed;

import javax.swing.Icon;

/**
 * A node in tree, depicting a program entry of a station.
 */
public class ResourceRowNode extends IconItem {

    
    public ResourceRowNode(final BroadcastTreeTableModel treeModel, final DateBasedEntry dateBasedEntry) {
        super(treeModel,dateBasedEntry);
    }
    
    
    /**
     * Loaded once when the class initialises and shared by every node.
     */
    public static final Icon programIcon = Icons.loadIcon("resources/images/ProgramBar16.gif");

    public Icon getIcon() {
        return programIcon;
    }
    
    public Icon getAltIcon() {
        return programIcon;
    }
    
    public boolean isLeaf() {
        return true;
    } 
}
