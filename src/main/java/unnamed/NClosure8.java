package unnamed;

import java.awt.event.ActionEvent;

/**
* Action that forwards to the recent action while the button is selected.
*/
public class NClosure8 extends LocalizedAction
{

	private final MainWindow mainWindow;

	public NClosure8(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		if (MainWindow.getClockButtonThird(mainWindow).getModel().isSelected())
		{
			mainWindow.getRecentAction().actionPerformed( e );
		}
	}

}
