/*
 * Shows or hides the stations panel, which acts as the query tool bar, from a check box menu item.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Action class used to toggle the query tool bar.
*/
public class QueryToolBarToggleAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public QueryToolBarToggleAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// The cast fails unless the event source is a JCheckBoxMenuItem.
		mainWindow.getStationsPanel().setVisibleState(((javax.swing.JCheckBoxMenuItem)e.getSource()).isSelected(),true);
	}

}
