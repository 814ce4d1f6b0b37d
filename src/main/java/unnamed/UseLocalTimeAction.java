package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Action class used to set the time mode setting to "local".
*/
public class UseLocalTimeAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public UseLocalTimeAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	/**
	 * Only sets local time mode on, so pressing it again leaves local time set.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.setLocalTimeMode(true);
	}

}
