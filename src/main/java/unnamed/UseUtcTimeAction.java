package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Action class used to reset the time mode setting to "UT".
*/
public class UseUtcTimeAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public UseUtcTimeAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	/**
	 * Passes false to leave local time mode, so repeated presses keep UT.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.setLocalTimeMode(false);
	}

}
