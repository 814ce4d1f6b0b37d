package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NClosure13 implements ActionListener
{

	private final MainWindow mainWindow;

	public NClosure13(final MainWindow mainWindow)
	{
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.onAction(e);
	}

}
