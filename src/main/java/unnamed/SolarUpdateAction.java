/*
 * Starts the solar data update through the main window when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Updates the solar data.
*/
public class SolarUpdateAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public SolarUpdateAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// Nothing is read from the event.
		mainWindow.startSolarUpdate();
	}

}
