/*
 * Starts a query through the main window when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
* Runs a query.
*/
public class RunQueryAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public RunQueryAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// Passes true, whereas the Enter-key path in QueryEnterKeyListener passes false.
		mainWindow.runQuery(true);
	}

}
