package unnamed;

import java.awt.event.ActionEvent;

/**
* Sets the program level.
*/
public class SolarOptionsAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public SolarOptionsAction(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		MainWindow.showPreferencesOf(mainWindow, 4);
	}

}
