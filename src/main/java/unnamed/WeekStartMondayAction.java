package unnamed;

import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.Icon;

/**
* Action object for setting the first day of the week.
*/
public class WeekStartMondayAction extends LocalizedAction
{

	private final MainWindow mainWindow;

	public WeekStartMondayAction(final MainWindow mainWindow,String key,Icon icon)
	{
		super(key,icon);
		this.mainWindow = mainWindow;
	}

	/**
	 * Passes the Calendar day constant, not a zero- or one-based day index.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.setWeekStartDay(Calendar.MONDAY);
	}

}
