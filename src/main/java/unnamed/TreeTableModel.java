package unnamed;

import javax.swing.tree.TreeModel;

/**
 * Tree model with an additional lookup of a node's value in a table column.
 */
public interface TreeTableModel extends TreeModel
{
	/**
	 * Returns the value of <code>node</code> in column <code>column</code>.
	 *
	 * @param node a node in the tree
	 * @param column the column index
	 * @return the value of <code>node</code> in column <code>column</code>
	 */
	Object getValueAt(Object node, int column);
}
