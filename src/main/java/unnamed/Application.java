package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

// Application controller.
public abstract class Application
implements LocaleListener {

	/**
	 * Runs the whole startup: registers the singleton, loads settings and preferences, picks the
	 * language, reads the license, shows the splash window and opens the first main window. Any
	 * exception on the way is reported, the splash is hidden and the process exits with status 1.
	 */
	public Application() {
		// Registered first so code reached during the rest of startup can use getInstance(); only
		// the first constructed Application is kept.
		setInstance(this);

		ClassLoaderHolder.getLoader();

		try {
			// Initialize look and feel settings.
			ThemeSetup.installLookAndFeel();

			// Read settings file.
			settings = new TrialStore("1.2");
			settings.load();
			// Update settings file.
			settings.save(false);

			/* preferences */ {
				// Read preferences file.
				String preferencesPath = getPreferencesPath();
				prefs = new Preferences(preferencesPath);
				// On first use the defaults are loaded instead of the preferences file. A read
				// failure is only reported, and startup goes on with the preferences object as it
				// stands.
				if (settings.isFirstUseEqualToLast()) {
					loadDefaults();
				} else {
					try {
						prefs.load();
					} catch (IOException e) {
						String header = LocalizedText
								.translate("failed.preferences.restore");
						// The exception text is escaped before it is put into the translated
						// pattern as MessageFormat argument {0}.
						String arg = HtmlEscaper.escape(e.getLocalizedMessage());
						String message = MessageFormat
								.format(header, new Object[] { arg });
						getErrorHandler().report("application.title", message
								, e);
					}
				}
			}

			// Setup language.
			initLocales();

			// Read persistent document, if available.
			License license;
			// The license is read only when the settings report unlocked. Every read failure is
			// reported through showException and leaves the document null, so startup continues
			// without one.
			if (! settings.isUnlocked()) {
				license = null;
			} else {
				try {
					license = LicenseStore.loadLicense();
				} catch (FileNotFoundException e) {
					license = null;
					showException(e);
				} catch (ClassNotFoundException e) {
					license = null;
					showException(e);
				} catch (InvalidLicenseException e) {
					license = null;
					showException(e);
				} catch (IOException e) {
					license = null;
					showException(e);
				}
			}
			// No window has been added yet, so this only sets the field; windows created later get
			// the document elsewhere.
			setDocument(license);

			// Create main frame.
			frame = new JFrame();
			// The splash gets the still empty master frame; its panel stays disabled until
			// startMainWindow hands it the main window.
			splashWindow = new SplashWindow(frame, getSettings(), getDocument());
			splashWindow.setPanelEnabled(false);
			// Blocks until the splash is visible on the event dispatch thread. invokeAndWait
			// throws an Error when called from that thread, so the constructor must run on another
			// one.
			SwingUtilities.invokeAndWait(new Runnable() {
				public synchronized void run() {
					splashWindow.setVisible(true); // show splash window
				}
			});
			startMainWindow();
		} catch (Exception e) {
			String message = LocalizedText.translate("failed.start")
					+ e.getLocalizedMessage();
			getErrorHandler().report("application.title", message, e);
			hideMainWindow();
			// Status 1 marks a failed start; exitApplication uses 0.
			System.exit(1);
		}
	}

	/** Shows error message related to document handling. */
	private final void showException(Exception e) {
		String message = LocalizedText.translate("failed.license.restore")
				+ e.getLocalizedMessage();
		getErrorHandler().report("application.title", message, e);
	}

	/** Creates the help center and the first main window. */
	public void startMainWindow()
	throws IOException, HelpSetException {
		// Create help center.
		helpSet = new HelpWindow(this
						, "resources/help/HelpSet.hs");

		// Setup change language actions.
		createLocaleActions();

		// Create main window instance.
		MainFrame window = createWindow(frame);
		// Registered first, so getWindow(0) and getErrorHandler() resolve to this window from here
		// on.
		addWindow(window);
		window.setClosing(false);
		// Stays busy until hideMainWindow clears it, and then only if no worker thread of the
		// window is alive.
		window.setBusy(true);

		// Must follow the creation of helpSet, because applyUiSettings forwards the preferences to
		// it.
		applyUiSettings(prefs, true);

		window.setPreferences(prefs, true);
		// The splash is hidden at once when a document exists, settings are missing or the trial
		// has not expired; otherwise it stays up and takes over the window below.
		if (document != null || settings == null
				|| ! settings.isTrialExpired()) {
			hideMainWindow();
		}
		// Make window visible.
		window.show();
		window.toFront();
		/* Hand the main window over to the splash window while it is showing. */ {
			// Only a splash that is still showing receives the window and gets its panel enabled.
			if (this.splashWindow.isShowing()) {
				this.splashWindow.setController(window);
				this.splashWindow.setPanelEnabled(true);
			}
		}
	}

	//#region Static Properties

	public static final Application getInstance() {
		return instance;
	}

	/**
	 * This method initializes the single instance of this class.
	 * It is assumed that this method is only called
	 * at the beginning of the application execution.
	 */
	private static void setInstance(Application instance) {
		// Later calls are ignored, so the first instance stays the singleton.
		if (Application.instance == null) {
			Application.instance = instance;
		}
	}

	//#endregion

	//#region Settings Store

	public TrialStore getSettings() {
		return settings;
	}

	/**
	 * Unlocks the settings store and writes it at once with save(false), the same call startup
	 * uses; closing the last window uses save(true).
	 */
	public void reloadSettings() {
		settings.unlock();
		settings.save(false);
	}

	//#endregion

	//#region Main Frame Management

	public License getDocument() {
		return document;
	}

	/** Sets the document and passes it to all main windows. */
	public void setDocument(License document) {
		this.document = document;
		Iterator it = windowIterator();
		while (it.hasNext()) {
			MainFrame window = (MainFrame) it.next();
			window.setDocument(document);
		}
	}

	public boolean hasDocument() {
		return document != null;
	}

	/** Hides the splash window and marks the first main window as closing. */
	public void hideMainWindow() {
		// Accepts a null splash and an empty window list, since getWindow returns null for a
		// missing index; the startup failure path relies on this.
		if (splashWindow != null) {
			splashWindow.setVisible(false);
		}
		MainFrame firstWindow = getWindow(0);
		if (firstWindow != null) {
			firstWindow.setClosing(true);
			Thread thread = firstWindow.getWorkerThread();
			// With a live worker thread the busy state is left unchanged.
			if (thread == null || ! thread.isAlive()) {
				firstWindow.setBusy(false);
			}
		}
	}

	// Master window.
	public License document;
	public JFrame frame;
	public SplashWindow splashWindow;
	// Settings store.
	public TrialStore settings;
	/** (static) */
	private static Application instance;

	//#endregion

	//#region Localized Interface

	public List getLocales() {
		return locales;
	}

	/**
	 * Appends the eight supported locales, so it must run only once; a second call duplicates
	 * every entry and every locale action.
	 */
	public void initLocales() {
		locales.add(Locale.ENGLISH);
		locales.add(Locale.FRENCH);
		locales.add(Locale.GERMAN);
		locales.add(Locale.ITALIAN);
		locales.add(LocaleListener.portuguese);
		locales.add(LocaleListener.russian);
		locales.add(LocaleListener.spanish);
		locales.add(LocaleListener.turkish);

		Locale localeOld = Locale.getDefault();
		// Falls back to the JVM default language when no preference is stored, and to English when
		// that language is not in the list.
		String language = getPrefs().get("locale.language", localeOld.getLanguage());
		String languageChecked = null;
		for (Iterator it = getLocales().iterator(); it.hasNext();) {
			if (((Locale) it.next()).getLanguage().equals(language)) {
				languageChecked = language;
			}
		}
		if (languageChecked == null) {
			languageChecked = Locale.ENGLISH.getLanguage();
		}
		// Only the language is kept, e.g. a stored "fr" gives Locale("fr", "") whatever country
		// the old default had.
		Locale locale = new Locale(languageChecked, "");
		Locale.setDefault(locale);
		// Text bundle and UI are reloaded only when the language differs from the previous JVM
		// default.
		if (! locale.getLanguage().equals(localeOld.getLanguage())) {
			// Reinitialize text bundle.
			LocalizedText.reloadBundle();
			// Clear GUI elements.
			PlatformSetup.applyLocale();
		}
	}

	public List locales = new ArrayList();

	//#endregion

	//#region Icon images

	public ImageIcon icon = Icons.loadIcon("resources/images/Stations16.gif");

	public Image getIconImage() {
		return icon.getImage();
	}

	/**
	 * Built on the first call and cached; the list holds the field icon first, then the icon24,
	 * icon32 and icon48 images in that order.
	 */
	public List getIconImages() {
		if (iconImages == null) {
			iconImages = new ArrayList();
			iconImages.add(getIconImage());
			ImageIcon icon;
			icon = Icons.loadIcon("resources/images/icon24.gif");
			iconImages.add(icon.getImage());
			icon = Icons.loadIcon("resources/images/icon32.gif");
			iconImages.add(icon.getImage());
			icon = Icons.loadIcon("resources/images/icon48.gif");
			iconImages.add(icon.getImage());
		}
		return iconImages;
	}

	public List iconImages = null;

	//#endregion

	//#region Window Management

	public void closeWindow(MainFrame window) {
		// Counted before removal, so 1 means the window being closed is the last one. Only then
		// are state, preferences and settings written and the process ended.
		boolean lastWindow = getWindowCount() == 1;
		if (lastWindow) {
			// Save main window state (share with new window).
			saveState(window);
			// Apply changes to current global settings.
			readUiSettings(getPrefs());
		}
		// Disposed only after its state was read into the global preferences above.
		window.dispose();
		removeWindow(window);
		if (lastWindow) {
			/* Write preferences file. */ {
				try {
					// Write global settings to file.
					getPrefs().save();
				} catch (IOException e) {
					String message = LocalizedText
							.translate("failed.preferences.store")
							+ e.getLocalizedMessage();
					getErrorHandler().report("application.title", message, e);
				}
			}
			// exitApplication ends the JVM, so these writes must come before it.
			settings.save(true);
			exitApplication();
		}
	}

	public void addWindow(MainFrame mainWindow) {
		windows.add(mainWindow);
	}

	/** Called from window closing functionality. */
	public void removeWindow(MainFrame mainWindow) {
		windows.remove(mainWindow);
	}

	/**
	 * Returns null instead of throwing for an index outside the list, e.g. getWindow(0) before any
	 * window exists.
	 */
	public MainFrame getWindow(int index) {
		MainFrame window = null;
		try {
			window = (MainFrame) windows.get(index);
		} catch (IndexOutOfBoundsException e) {
		}
		return window;
	}

	/**
	 * Iterates the live list; adding or removing a window during iteration makes the ArrayList
	 * iterator throw ConcurrentModificationException.
	 */
	public Iterator windowIterator() {
		return windows.iterator();
	}

	public int getWindowCount() {
		return windows.size();
	}

	public void exitApplication() {
		System.exit(0);
	}

	/**
	 * This factory method creates a main application window.
	 * @param frame An empty master window, or <code>null</code>.
	 */
	public abstract MainFrame createWindow(JFrame frame)
	throws IOException;

	/** Opens a new main window with the preferences of the given window. */
	public void duplicateWindow(final MainFrame source) {
		// The source stays busy and frozen while the copy is built; on failure both flags are
		// reset in the catch below.
		source.setBusy(true);
		source.setFrozen(true);

		// Never started as a thread: invokeLater only calls run() on the event dispatch thread, so
		// the new window is created there.
		Thread scheduledDuplication = new Thread() {
			public MainFrame getSource() {
				return sourceWindow;
			}

			public MainFrame sourceWindow;

			{
				this.sourceWindow = source;
			}
			public synchronized void run() {
				// Share preferences between the windows.
				saveState(getSource());
				// Works on the global copy just made by saveState, so the shifted bounds go to the
				// new window, not the source.
				restoreWindowBounds(getSource());

				try {
					// The new window gets no master frame, unlike the first window at startup.
					MainFrame mainWindow = createWindow(null);
					addWindow(mainWindow);
					mainWindow.setPreferences(getPrefs(), true);
					SwingUtilities.invokeLater(
							new WindowSwitchTask(getSource(), mainWindow));
				} catch (Exception e) {
					getErrorHandler().report("application.title", LocalizedText
							.translate("failed.window.new") + e.getLocalizedMessage(), e);
					getSource().setFrozen(false);
					getSource().setBusy(false);
				}
			}
		};
		SwingUtilities.invokeLater(scheduledDuplication);
	}

	// Main frame container.
	public List windows = new ArrayList();

	//#endregion

	//#region Open File

	/** Opens the file if exactly one is given, otherwise shows a message. */
	public void openFiles(MainFrame window, List canonicalPaths) {
		// Exactly one file is opened; none or several only beep and show a message. Elements are
		// File objects.
		if (canonicalPaths.size() == 1) {
			window.openFile((File) canonicalPaths.get(0));
		} else {
			SoundUtil.beep();
			JOptionPane.showMessageDialog(window.getFrame()
					, LocalizedText.translate("file.open.several")
					, LocalizedText.translate("application.title")
					, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	//#endregion

	//#region Preferences

	/**
	 * Passes the preferences of the given window to all other windows
	 * and to the help center.
	 */
	public void propagatePrefs(MainFrame window) {
		Preferences prefs = window.getPreferences();
		// With one window there is nothing to pass on, but the help center is updated in every
		// case.
		if (getWindowCount() > 1) {
			Iterator iterator = windowIterator();
			while (iterator.hasNext()) {
				MainFrame otherWindow = (MainFrame) iterator.next();
				if (otherWindow != window) {
					otherWindow.applyPreferences(prefs);
				}
			}
		}
		helpSet.optionsChanged(prefs, true);
	}

	//#endregion

	//#region Locale Actions

	public List getLocaleActions() {
		return localeActions;
	}

	/**
	 * Builds one action per entry of getLocales(), so initLocales must have filled the list first.
	 */
	public void createLocaleActions() {
		for (Iterator it = getLocales().iterator(); it.hasNext();) {
			Locale locale = (Locale) it.next();
			LocaleAction localeAction = new LocaleAction(this, locale);
			localeActions.add(localeAction);
		}
	}

	public void changeLanguage(Locale localeNew) {
		changeLocale(Locale.getDefault(), localeNew);
	}

	/**
	 * Compares languages only, so choosing a locale with the current language does nothing.
	 */
	public void changeLanguageIfDifferent(Locale localeNew) {
		if (! Locale.getDefault().getLanguage().equals(localeNew.getLanguage())) {
			changeLanguage(localeNew);
		}
	}

	/**
	 * The default is set first so the reloaded bundle, the listeners, the windows and the help
	 * center all see the new locale.
	 */
	public void changeLocale(Locale localeOld, Locale localeNew) {
		Locale.setDefault(localeNew);
		// Reinitialize text bundle.
		LocalizedText.reloadBundle();
		// Clear GUI elements.
		PlatformSetup.applyLocale();
		// Notify the registered locale listeners.
		LocaleListenerRegistry.getInstance().changeLocale(localeOld, localeNew);
		// Change the locale of all opened application windows.
		Iterator it = windowIterator();
		while (it.hasNext()) {
			MainFrame window = (MainFrame) it.next();
			window.changeLocale(localeOld, localeNew);
		}
		// Change the locale of the help center.
		helpSet.changeLocale(localeOld, localeNew);
	}

	public List localeActions = new ArrayList();

	//#endregion

	//#region Preferences Management

	public Preferences getPrefs() {
		return prefs;
	}

	public abstract String getPreferencesPath();

	public abstract void loadDefaults();

	/**
	 * The window layout is written into its preferences and applied back, then the global prefs
	 * field is replaced by that object's copy().
	 */
	public void saveState(MainFrame mainWindow) {
		// Save current window layout to the window's settings object.
		mainWindow.storePreferences(mainWindow.getPreferences());
		// Synchronize the window with its settings object.
		mainWindow.applyPreferences(mainWindow.getPreferences());
		// Keep a copy as global preferences.
		prefs = (Preferences) mainWindow.getPreferences().copy();
	}

	/**
	 * Places a new window from the global frame bounds, stepping it while another window sits at
	 * the same spot, then stores the bounds and moves the floating toolbar by the same offset.
	 */
	public void restoreWindowBounds(MainFrame window) {
		// Forget the last opened file paths.
		getPrefs().remove("file.open.last.path");
		getPrefs().remove("file.open.last.path.1");

		// Defaults for missing keys: no inset on Windows, 5 pixels elsewhere, e.g. a 1920x1080
		// screen gives 1910x1070 at (5, 5).
		final int OFFSET = OperatingSystem.isWindows() ? 0 : 5;

		int x = getPrefs().getInt("view.frame.x", OFFSET);
		int y = getPrefs().getInt("view.frame.y", OFFSET);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = getPrefs().getInt("view.frame.width", screenSize.width - 2 * OFFSET);
		int height = getPrefs().getInt("view.frame.height", screenSize.height - 2 * OFFSET);
		Rectangle windowBounds = new Rectangle(x, y, width, height);
		Rectangle screenBounds = new Rectangle(screenSize);

		Rectangle targetBounds = (Rectangle) windowBounds.clone();
		/* Shift the bounds while another window has the same location. */
		{
			int extendedState = window.getFrame().getExtendedState();
			// A frame maximized in both directions keeps the stored bounds unshifted.
			if ((extendedState & Frame.MAXIMIZED_HORIZ) == 0
					|| (extendedState & Frame.MAXIMIZED_VERT) == 0) {
				int rollOver = 0;
				boolean locationTaken;
				do {
					rollOver |= shiftToFit(screenBounds, targetBounds);
					locationTaken = false;
					// Check if another window has the shifted location.
					Iterator it = windowIterator();
					/* Verify shifted window position. */ {
						while (it.hasNext()) {
							MainFrame sibling = (MainFrame) it.next();
							if (sibling.getFrame().getLocation().equals(
									targetBounds.getLocation())) {
								locationTaken = true;
								break;
							}
						}
					}
					if (locationTaken) {
						// Stops once both axes have wrapped and the position is back at or past
						// the start, so a full screen ends the loop.
						boolean cornerReached = rollOver == (1|2)
						&& targetBounds.x >= windowBounds.x
						&& targetBounds.y >= windowBounds.y;
						// Try again until corner is reached.
						if (! cornerReached) {
							// continue in a do-while jumps to the condition, which is true here,
							// so another shift follows.
							continue;
						}
						// Stop shifting when corner is reached.
						locationTaken = false;
					}
				} while (locationTaken);
			}
		}

		// Update the frame bounds preferences.
		getPrefs().putInt("view.frame.x", targetBounds.x);
		getPrefs().putInt("view.frame.y", targetBounds.y);
		getPrefs().putInt("view.frame.width", targetBounds.width);
		getPrefs().putInt("view.frame.height", targetBounds.height);
		// The toolbar moves by the same delta, e.g. a shift from (5, 5) to (30, 30) adds (25, 25).
		offsetFloatingWindow(getPrefs(), window
				, new Point(targetBounds.x - windowBounds.x
						, targetBounds.y - windowBounds.y));
	}

	/**
	 * @return bit 1 if the x axis was rolled over, bit 2 if the y axis was rolled over.
	 */
	public static int shiftToFit(Rectangle bounds, Rectangle target) {
		// Per axis, checked before moving: a target too big for bounds snaps to 0; one whose right
		// or bottom edge plus 25 passes the bounds wraps to 25; otherwise it moves 25. With width
		// 1000 and target width 800, x goes 150, 175, 200, then 25 with bit 1 set.
		int rollOver = 0;

		final int MARGIN = 25;
		if (bounds.width < target.width + MARGIN) {
			target.setLocation(0, target.y);
			rollOver = 1;
		} else if (bounds.width < target.x + target.width + MARGIN) {
			target.setLocation(MARGIN, target.y);
			rollOver = 1;
		} else {
			target.translate(MARGIN, 0);
		}

		if (bounds.height < target.height + MARGIN) {
			target.setLocation(target.x, 0);
			rollOver |= 2;
		} else if (bounds.height < target.y + target.height + MARGIN) {
			target.setLocation(target.x, MARGIN);
			rollOver |= 2;
		} else {
			target.translate(0, MARGIN);
		}
		return rollOver;
	}

	/** Moves the floating tool bar of the given window by the offset. */
	public void offsetFloatingWindow(Preferences preferences
			, MainFrame window, Point offset) {
		offsetFloatingToolbar(preferences, window.getStandardToolBar(), offset);
	}

	/** Moves a floating tool bar by the given offset. */
	public static void offsetFloatingToolbar(Preferences preferences
			, AppToolBar toolBar, Point offset) {
		String prefix = ToolbarLayout.toolbarPrefix(toolBar);
		// Missing keys count as floating at (0, 0), so the offset alone becomes the stored
		// position.
		if (preferences.getBoolean(prefix+"floating", true)) {
			// Calculate new location for given toolbar.
			int x = preferences.getInt(prefix+"x", 0) + offset.x;
			int y = preferences.getInt(prefix+"y", 0) + offset.y;
			// Update its location in preferences storage.
			preferences.putInt(prefix+"x", x);
			preferences.putInt(prefix+"y", y);
		}
	}

	/**
	 * Sets various application settings from given preferences object.
	 */
	public void applyUiSettings(Preferences prefs, boolean appliedDefaults) {
		// UIManager holds the inverse of these preferences ("hide" versus "enabled");
		// readUiSettings inverts them back.
		UIManager.put("ToolTip.hideOnToolBar", !prefs.getBoolean("view.toolbar.tooltip.enabled", true));
		UIManager.put("ToolTip.hideAccelerator", !prefs.getBoolean("view.toolbar.tooltip.accelerator.enabled", true));

		UIManager.put("Sound.enabled", prefs.getBoolean("sound.enabled", true));

		// Requires helpSet to exist already.
		getHelpSet().optionsChanged(prefs, appliedDefaults);
	}

	public void readUiSettings(Preferences prefs) {
		// UIManager.getBoolean returns false for an unset key, so before applyUiSettings runs,
		// tooltips read back enabled and sound disabled.
		prefs.putBoolean("view.toolbar.tooltip.enabled", !UIManager.getBoolean("ToolTip.hideOnToolBar"));
		prefs.putBoolean("view.toolbar.tooltip.accelerator.enabled", !UIManager.getBoolean("ToolTip.hideAccelerator"));
		prefs.putBoolean("sound.enabled", UIManager.getBoolean("Sound.enabled"));
	}

	// Preferences store.
	public Preferences prefs;

	//#endregion

	//#region ApplicationInterface

	public HelpWindow getHelpSet() {
		return helpSet;
	}

	public HelpBroker getHelpBroker() {
		return helpSet.getHelpBroker();
	}

	public HelpWindow helpSet;

	//#endregion
	//#region Error Reporting

	/** Returns the error reporter of the first window, or a shared one. */
	public ErrorReporter getErrorHandler() {
		// Uses the first window's reporter; with no window a shared one is created once and
		// reused.
		MainFrame firstWindow = getWindow(0);
		ErrorReporter errorHandler;
		if (firstWindow != null) {
			errorHandler = firstWindow.getErrorReporter();
		} else {
			if (this.errorHandler == null) {
				this.errorHandler = new ErrorReporter(null);
			}
			return this.errorHandler;
		}
		return errorHandler;
	}

	// Error reporter (lazy initialized).
	public ErrorReporter errorHandler;

	//#endregion
}
