package unnamed;

import javax.swing.JMenu;

public interface View {

	public String getName();

	public void setListener(EventListener listener);

	public JMenu getMenu();

	public void setActive(boolean choice);
}
