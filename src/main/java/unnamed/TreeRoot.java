package unnamed;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree model with a default root node.
 */
public abstract class TreeRoot extends TreeRowModel
{
	//~ Constructors ......................................................................................................

	/**
	 * Creates a model whose root node is named "Root".
	 */
	public TreeRoot(JTree treeComponent)
	{
		super(new DefaultMutableTreeNode("Root"), treeComponent);
	}

	//~ Methods ...........................................................................................................

	/**
	 * Sets the parent.
	 *
	 * @param parent the parent.
	 */
	public abstract void setParent(ParentedNode parent);
}
