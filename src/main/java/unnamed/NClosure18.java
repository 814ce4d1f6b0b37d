package unnamed;

import java.awt.event.ActionEvent;

/**
* Sets the program level.
*/
public class NClosure18 extends LocalizedAction
{

	private final MainWindow mainWindow;

	public NClosure18(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		MainWindow.setProgramLevelOf(mainWindow, 4);
	}

}
