/*
 * Lets implementers report, through one query, whether they are currently active.
 */
package unnamed;

public interface Toggleable {

	public boolean isActive();
}
