package unnamed;

import java.awt.event.ActionEvent;

/**
* Action class used to set the program to display the MUF panel.
*/
public class NClosure23 extends SelectableAction
{

	private final MainWindow mainWindow;

	public NClosure23(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
    super.actionPerformed( e );
    ((MufGanttPanel)mainWindow.mufPanel.getScheduleTable()).scrollToBottom();
		mainWindow.switchView((MenuEntry) mainWindow.mufPanel);
	}

}
