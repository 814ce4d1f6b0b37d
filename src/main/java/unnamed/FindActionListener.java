/*
 * Passes each action event it receives unchanged to the main window's onAction method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FindActionListener implements ActionListener
{

	private final MainWindow mainWindow;

	public FindActionListener(final MainWindow mainWindow)
	{
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.onAction(e);
	}

}
