package unnamed;

import javax.swing.tree.TreeModel;

/**
 * Tree model with an additional child lookup.
 */
public interface TreeTableModel extends TreeModel
{
	/**
	 * Returns the child of <code>parent</code> at index <code>index</code>.
	 *
	 * @param parent a node in the tree
	 * @param index the child index
	 * @return the child of <code>parent</code> at index <code>index</code>
	 */
	Object getChildAt2(Object parent, int index);
}
