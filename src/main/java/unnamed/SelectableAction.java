/*
 * Performing this localized action marks its linked menu item and toggle button as selected;
 * either link may be null and is then skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

public abstract class SelectableAction extends LocalizedAction {
	public SelectableAction(String key, String icon) {
		super(key, icon);
	}

	public void setMenuItem(JMenuItem menuItem) {
		this.menuItem = menuItem;
	}
	

	public void setToggleButton(JToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}
	

	public void actionPerformed(ActionEvent event) {

		// A plain menu item that is neither a radio nor a check-box item is left untouched.
		if (menuItem != null)
			if (menuItem instanceof JRadioButtonMenuItem) {
				menuItem.setSelected(true);
			} else if (menuItem instanceof JCheckBoxMenuItem) {
				menuItem.setSelected(true);
			}
		if (toggleButton != null)
			toggleButton.setSelected(true);
	}
	

	public JMenuItem menuItem;
	public JToggleButton toggleButton;
}
