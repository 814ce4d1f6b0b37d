package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* Listener for updating the enabledness of the menu items.
*/
public class MenuStateUpdater implements ListSelectionListener
{

	private final MainWindow mainWindow;

	public MenuStateUpdater(final MainWindow mainWindow)
	{
		this.mainWindow = mainWindow;
	}

	public void valueChanged(final ListSelectionEvent e)
	{
		// Every selection event, including those fired while the selection is still adjusting,
		// re-evaluates all menu states.
		mainWindow.updateMenuStates();
	}

}
