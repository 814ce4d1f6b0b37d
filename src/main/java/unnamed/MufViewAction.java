package unnamed;

import java.awt.event.ActionEvent;

/**
* Action class used to set the program to display the MUF panel.
*/
public class MufViewAction extends SelectableAction
{

	private final MainWindow mainWindow;

	public MufViewAction(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
    super.actionPerformed( e );
    ((GanttTablePanel2)mainWindow.mufPanel.getScheduleTable()).scrollToBottom();
		mainWindow.switchView(mainWindow.mufPanel);
	}

}
