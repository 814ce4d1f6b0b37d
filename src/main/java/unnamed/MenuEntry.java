package unnamed;

import javax.swing.JMenu;

public interface MenuEntry {

	public String getName();

	public void setListener(MenuEntryListener listener);

	public JMenu getMenu();

	public void setEnabled2(boolean choice);
}
