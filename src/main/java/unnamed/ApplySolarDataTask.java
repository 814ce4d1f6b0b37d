/*
 * Copies the pending solar flux and A and K indexes into their live preference keys, then
 * refreshes the window's solar display and indexes, recomputes the map's current data, reloads
 * both panels' settings and clears the busy state.
 */
package unnamed;

import java.util.Date;

/**
* Applies the updated solar data.
*/
public class ApplySolarDataTask implements Runnable
{

	private final MainWindow mainWindow;

	public ApplySolarDataTask(final MainWindow mainWindow)
	{
		this.mainWindow = mainWindow;
	}

	public synchronized void run()
	{
		Preferences prefs = mainWindow.getPreferences();
		// The defaults 120, 6 and 1 apply only when no updated value was stored.
		int solarFlux = prefs.getInt("solar.flux.updated", 120);
		prefs.putInt("solar.flux", solarFlux);
		prefs.putInt("solar.index.a", prefs.getInt("solar.index.a.updated", 6));
		prefs.putInt("solar.index.k", prefs.getInt("solar.index.k.updated", 1));
		mainWindow.setSolarFlux(SolarData.fromFlux(solarFlux));
		mainWindow.updateSolarIndexes();
		mainWindow.computeAndShow( new Date(), (ChannelGroup) ( mainWindow.getMapPanel().getData() ), true );
		mainWindow.getMufPanel().loadSettings(mainWindow.getPreferences(),false);
		mainWindow.getMapPanel().loadSettings(mainWindow.getPreferences(),false);
		mainWindow.setBusy( false );
	}

}
