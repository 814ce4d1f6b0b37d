package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
* Action class used to toggle the map outline mode.
*/
public class NClosure26 extends LocalizedAction
{

	private final MainWindow mainWindow;

	public NClosure26(final MainWindow mainWindow,String s,Icon icon)
	{
		super(s,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.mapPanel.setToolBarVisible(((javax.swing.JCheckBoxMenuItem)e.getSource()).isSelected(),true);
	}

}
