/*
 * Callback interface: an implementation gets a ParentedNode through each visit call.
 */
package unnamed;

public interface Visitor {
    public abstract void visit(ParentedNode node);
}
