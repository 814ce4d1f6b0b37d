package unnamed;

import java.awt.event.WindowEvent;

/**
* Query tool bar of the main frame.
*/
public class QueryToolBar extends AppToolBar
{


	private final MainWindow mainWindow;

	/**
	* Creates the query tool bar of the given frame.
	* @param aFrame    application frame
	* @param titleKey  tool bar title key
	* @param helpKey   tool bar help key
	*/
	public QueryToolBar(final MainWindow mainWindow,MainFrame aFrame,String titleKey,String helpKey)
	{
		super(aFrame,titleKey,helpKey);
		this.mainWindow = mainWindow;
	}

  /**
  * Handles a window closing event.
  * Hides the query tool bar.
  * @param e Window event
  */
  public void onWindowClosing(WindowEvent e)
  {
    // Closing the tool bar window hides the stations panel, making the same call the toggle action
    // makes when unchecked.
    mainWindow.getStationsPanel().setVisibleState( false, true);
  }
  
}
