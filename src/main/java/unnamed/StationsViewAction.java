package unnamed;

import java.awt.event.ActionEvent;

/**
* Action class used to set the program to display the stations.
*/
public class StationsViewAction extends SelectableAction
{

	private final MainWindow mainWindow;

	public StationsViewAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
  {
    // The superclass handling runs first; then the stations panel becomes the current view.
    super.actionPerformed( e );
    mainWindow.switchView(mainWindow.getStationsPanel());
  }

}
