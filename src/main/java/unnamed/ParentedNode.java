/*
 * Abstract tree node that keeps a link to its parent node and exposes a public schedule model
 * field. The parent is set through a final setter, so the constructor's call cannot reach an
 * override.
 */
package unnamed;

/**
 * A node that has a model.
 * 
 */
public abstract class ParentedNode {
    // Fields -----------------------------------------------------------------

    public ScheduleModel model;
    private ParentedNode parent;

    // Constructors -----------------------------------------------------------

    public ParentedNode(ParentedNode parent) {
        setParent(parent);
    }

    // Parent -----------------------------------------------------------------

    public final void setParent(ParentedNode parent) {
        this.parent = parent;
    }

    public ParentedNode getParent() {
        return parent;
    }

}
