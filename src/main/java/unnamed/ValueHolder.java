/*
 * Stores and returns a single untyped value through a setter and getter.
 */
package unnamed;

public interface ValueHolder
{
	public abstract void setValue(Object newValue);
	
	public abstract Object getValue();
}
