package unnamed;

import java.awt.event.ActionEvent;

/**
* Action class used to set the program to display the MUF panel.
*/
public class MufViewAction extends SelectableAction
{

	private final MainWindow mainWindow;

	public MufViewAction(final MainWindow mainWindow,String key,String icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	/**
	 * Scrolls the MUF table to its bottom, then shows the panel; the table must be a
	 * MufGanttPanel.
	 */
	public void actionPerformed(final ActionEvent e)
	{
    super.actionPerformed( e );
    ((MufGanttPanel)mainWindow.mufPanel.getScheduleTable()).scrollToBottom();
		mainWindow.switchView(mainWindow.mufPanel);
	}

}
