/*
 * A named view that supplies a menu, takes a listener and can be toggled active.
 */
package unnamed;

import javax.swing.JMenu;

public interface View {

	public String getName();

	public void setListener(MenuEntryListener listener);

	public JMenu getMenu();

	public void setActive(boolean active);
}
