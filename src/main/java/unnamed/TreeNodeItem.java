package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A row of a tree table: a tree node that holds one model node as its user object and
 * loads its child rows the first time they are asked for.
 */
public abstract class TreeNodeItem extends DefaultMutableTreeNode
{
	/** The table model the row belongs to. */
	public TreeRowModel model;

	/** Whether the child rows have been loaded. */
	private boolean loaded;

	public TreeNodeItem(TreeRowModel model, ParentedNode node)
	{
		super(node);
		this.model = model;
	}

	public TreeRowModel getTableModel()
	{
		return model;
	}

	/**
	 * Returns the model node shown in this row.
	 */
	public ParentedNode getNode()
	{
		return (ParentedNode)getUserObject();
	}

	/**
	 * Inserts the child rows; subclasses insert theirs, then call this.
	 */
	public void loadChildren()
	{
		loaded = true;
	}

	public int getChildCount()
	{
		// Loading is lazy, on the first count or child request. Inherited isLeaf goes through
		// getChildCount, so it triggers loading too.
		if(!loaded)
		{
			loaded = true; // first, as add() in loadChildren asks for the count
			loadChildren();
		}
		return super.getChildCount();
	}

	public javax.swing.tree.TreeNode getChildAt(int index)
	{
		if(!loaded)
		{
			// Same order as in getChildCount: the flag is set before loading so calls made while
			// loading do not load again.
			loaded = true;
			loadChildren();
		}
		return super.getChildAt(index);
	}
}
