package unnamed;

import java.awt.event.ActionEvent;

/**
* Runs a query.
*/
public class RunQueryAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public RunQueryAction(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.runQuery(true);
	}

}
