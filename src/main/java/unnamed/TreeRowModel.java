/*
 * Presents a JTree's visible rows as a single-column table, and also serves as a tree model over
 * the same root. As a tree model it reports no children, so every node is a leaf and every cell
 * value is null unless a subclass overrides these methods. fireNodeChanged builds the root-to-node
 * path and sends treeStructureChanged to the registered listeners.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Table model whose rows are the visible rows of a tree.
 */
public class TreeRowModel extends AbstractTableModel implements TreeTableModel {
    public Object root;
    public EventListenerList listenerList = new EventListenerList();
    public JTree tree;

    public TreeRowModel(Object root, JTree tree) {
        this.tree = tree;
        this.root = root;
    }

    /**
     * Follows the tree's visible row count, so expanding or collapsing nodes resizes the table.
     */
    public int getRowCount() {
        return tree.getRowCount();
    }

    public int getColumnCount() {
        return 1;
    }

    public Object getValueAt(Object node, int column) {
        return null;
    }

    public Object getChild(Object parent, int index) {
        return null;
    }

    public int getChildCount(Object parent) {
        return 0;
    }

    public boolean isCellEditable(int row, int column) {
        // AbstractTableModel's default getColumnClass returns Object.class, so no cell is editable
        // unless the column class is overridden.
        return getColumnClass(column) == TreeTableModel.class;
    }

    public Object getValueAt(int row, int column) {
        Object node = getNodeAtRow(row);
        return node != null ? getValueAt(node, column) : null;
    }

    public Object getNodeAtRow(int row) {
        // Rows out of range, and a NullPointerException thrown during the path lookup, both give
        // null.
        if (0 <= row && row < getRowCount()) {
            try {
                TreePath path = tree.getPathForRow(row);
                return path != null ? path.getLastPathComponent() : null;
            } catch (NullPointerException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void fireNodeChanged(TreeNode node) {
        if (node != null) {
            fireTreeStructureChanged(this, getPathTo(node), null, null);
        }
    }

    public TreeNode[] getPathTo(TreeNode node) {
        return buildPath(node, 0);
    }

    /**
     * Recurses up the parents, counting levels, and allocates the array on reaching the root or a
     * null parent. It fills the slots on the way back. For root, A, B, the call on B reaches the
     * root at level 3 and fills indices 0, 1 and 2 with root, A and B.
     */
    public TreeNode[] buildPath(TreeNode node, int level) {
        TreeNode[] path;
        if (node == null) {
            if (level == 0) {
                return null;
            } else {
                path = new TreeNode[level];
            }
        } else {
            level++;
            if (node == root) {
                path = new TreeNode[level];
            } else {
                path = buildPath(node.getParent(), level);
            }
            path[path.length - level] = node;
        }
        return path;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        // Linear scan using getChild; with getChildCount returning 0 it gives -1.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        // Steps backwards through the listener array in type/listener pairs. The event is created
        // only when a listener is found.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener)listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }
}
