/*
 * Sets the main window's program level from the selected state of the toggle button that fired the
 * action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

/**
* Toggles the program level.
*/
public class ShortOutlineAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public ShortOutlineAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// The event source must be a JToggleButton.
		mainWindow.setProgramLevel(((JToggleButton)e.getSource()).isSelected());
	}

}
