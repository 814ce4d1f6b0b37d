/*
 * Shows or hides the map panel's tool bar from a check box menu item.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Action class used to toggle the map tool bar.
*/
public class MapToolBarToggleAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public MapToolBarToggleAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// The source must be a JCheckBoxMenuItem; its checked state becomes the tool bar
		// visibility.
		mainWindow.mapPanel.setToolBarVisible(((javax.swing.JCheckBoxMenuItem)e.getSource()).isSelected(),true);
	}

}
