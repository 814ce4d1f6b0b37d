/*
 * Opens the main window's preferences dialog on a fixed tab.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
* Opens the options dialog on its solar tab.
*/
public class SolarOptionsAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public SolarOptionsAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// The fixed index 4 must match the tab order of the options dialog.
		MainWindow.showPreferencesOf(mainWindow, 4);
	}

}
