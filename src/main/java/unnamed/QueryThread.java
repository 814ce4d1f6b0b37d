package unnamed;

import java.util.Date;

import javax.swing.JOptionPane;

/**
* Thread that runs a query.
* Displays the result and resets the query fields.
*/
public class QueryThread extends Thread
{

	/** A query object providing the details of the current query. */
	public Query query;

	private final MainWindow mainWindow;

	/**
	* Creates a new query thread.
	* 
	* @param aQuery Query object to use
	*/
	public QueryThread(final MainWindow mainWindow,Query aQuery)
	{
		super();
		this.mainWindow = mainWindow;
		query = aQuery;
		super.setPriority(Thread.NORM_PRIORITY);

	}

	public Query getQuery()
	{
		return query;
	}

	/**
	* Executes the query.
	*/
	public synchronized void run()
	{
		try
		{
			ChannelGroup result = mainWindow.getSettings().getQueryService().query( mainWindow.getStationData(), getQuery() );
			// Busy is cleared before any dialog, so the window is usable while a message shows.
			mainWindow.setBusy( false );
      
      if (result.size() == 0)
      {
        JOptionPane.showMessageDialog(
          MainWindow.getWindowFrame(mainWindow),
          LocalizedText.translate( "query.result.empty" ),
          LocalizedText.stripMnemonic( "query" ),
          JOptionPane.INFORMATION_MESSAGE );
        // An empty result leaves the shown data and the saved fields unchanged.
        return;
      }

			mainWindow.computeAndShow( new Date(), result, false );

			mainWindow.setData( result );
			mainWindow.setQueryState( getQuery() );
			// Field contents are saved only after a non-empty result has been shown.
			mainWindow.stationField.saveToRegistry();
			mainWindow.programTextBox.saveToRegistry();
			mainWindow.languageBox.saveToRegistry();
			mainWindow.daysField.saveToRegistry();
			mainWindow.timeBox.saveToRegistry();
			mainWindow.frequencyBox.saveToRegistry();
			mainWindow.signalTextBox.saveToRegistry();
			mainWindow.targetTextBox.saveToRegistry();
			mainWindow.locationTextBox.saveToRegistry();
		}
		catch (Exception e)
		{
			String message = LocalizedText.translate( "failed.query" ) + e.getLocalizedMessage();
			mainWindow.getErrorReporter().report("application.title", message, e );
			// Restores the focus that the Enter key listener saved.
			mainWindow.restoreFocus();
			mainWindow.setBusy( false );
		}
	}

}
