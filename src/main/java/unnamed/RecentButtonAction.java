package unnamed;

import java.awt.event.ActionEvent;

/**
* Action that forwards to the recent action while the button is selected.
*/
public class RecentButtonAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public RecentButtonAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// Does nothing unless the recent button is selected. The event is passed on unchanged.
		if (MainWindow.getRecentButton(mainWindow).getModel().isSelected())
		{
			mainWindow.getRecentAction().actionPerformed( e );
		}
	}

}
