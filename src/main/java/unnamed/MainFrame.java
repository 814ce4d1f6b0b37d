package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Base of the main window: a controller around a JFrame that builds the
 * actions, menus, standard tool bar, views and status bar, opens files into
 * two data slots (0 = schedule, 1 = broadcast file) on a worker thread, and
 * keeps the window's preferences, busy state, help, printing, find state and
 * recent files. MainWindow fills in the application's part.
 */
public abstract class MainFrame {

  public final Application application;

  public final JFrame frame;

  public Preferences preferences;

  public License document;

  // Menus and actions

  public JMenu editMenu;

  public JMenu viewMenu;

  public JMenu toolBarsMenu;

  public JMenu toolsMenu;

  public RecentFilesMenu recentMenu;

  public JCheckBoxMenuItem standardToolbarItem;

  public List languageItems = new ArrayList();

  public Action openAction;

  public Action reopenAction;

  public Action reloadAction;

  public Action propertiesAction;

  public Action pageSetupAction;

  public Action previewAction;

  public Action printAction;

  public Action newWindowAction;

  public Action closeAction;

  public Action exitAction;

  public Action copyAction;

  public Action selectAllAction;

  public Action findAction;

  public Action showToolbarAction;

  public Action preferencesAction;

  public Action contextHelpAction;

  public Action mouseHelpAction;

  public Action recentMenuAction;

  // Tool bar, views and status bar

  public AppToolBar toolBar;

  public JButton openButton;

  public ToolbarToggleButton recentButton;

  public JButton tooltipButton;

  public JPanel toolBarContainer;

  public AbstractProjectPanel content;

  public ViewPanel viewPanel;

  public Container statusBar;

  public JProgressBar progressBar;

  public Timer progressTimer;

  public FrameHelper frameHelper;

  public JFileChooser fileChooser;

  public PropertiesDialogBase propertiesDialog;

  public PrintPreviewDialog previewDialog;

  public FindDialog findDialog;

  public SearchOptions findOptions;

  public ErrorReporter errorReporter;

  // State

  public final File[] files = new File[2];

  /**
   * Indexed like files: slot 0 holds the schedule and slot 1 the broadcast file.
   */
  public final ScheduleModel[] datas = new ScheduleModel[2];

  /**
   * The data shown in the views. Only a load into slot 0 replaces it, through onDataLoaded.
   */
  public ScheduleModel data;

  public Thread workerThread;

  public boolean busy;

  /**
   * When false, the window refuses to close and counts as busy. setClosing(false) holds it this
   * way while the splash screen is up.
   */
  public boolean closing = true;

  public boolean printing;

  public PageFormat pageFormat;

  /**
   * Builds the window: actions, menu bar, tool bar, contents, then onInit.
   *
   * @param application the application
   * @param frame an empty frame to use, or <code>null</code> for a new one
   */
  public MainFrame(final Application application, final JFrame frame)
    throws IOException
  {
    this.application = application;
    // A caller's frame is reused as is, and the rest of the constructor fills it.
    this.frame = (frame != null) ? frame : new JFrame();
    this.preferences = application.getPrefs();
    // Closing goes through CloseWindowHandler instead, so a busy or blocked window can stay open.
    this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.frame.setIconImages(application.getIconImages());
    // The glass pane swallows input while setBusy shows it.
    EventConsumer.install(this.frame.getGlassPane());

    // Order matters. The menus and the tool bar use these actions, and buildContents needs the
    // toolBar set by createToolBar.
    createActions();
    this.frame.setJMenuBar(createMenuBar());
    createToolBar();
    buildContents();

    this.frame.addWindowListener(new CloseWindowHandler(this));
    this.frame.addComponentListener(new WindowGeometryListener(this));
    this.frame.addWindowStateListener(new WindowStateHandler(this));
    // createToolBar must have assigned tooltipButton by this point.
    tooltipButton.addFocusListener(new TooltipFocusHandler(this));

    // Runs only once the actions, menus and contents exist, because updateActionStates touches
    // them.
    onInit();
    selectLanguageItem();
    setDocument(application.getDocument());
    updateTitle();
  }

  //--------------------------------------------------------------------------
  // Template methods

  /** Creates the frame's own actions. */
  public void createActions() {
    openAction = new OpenAction(this, "file.open", Icons.loadIcon("toolbarButtonGraphics/general/Open16.gif"));
    reopenAction = new ReopenAction(this, "file.reopen", Icons.emptyIcon);
    reloadAction = new ReloadAction(this, "file.reload", "resources/images/Empty16.gif");
    propertiesAction = new LocalizedAction("file.properties", Icons.emptyIcon) {
        public void actionPerformed(final ActionEvent e) {
          showProperties();
        }
      };
    pageSetupAction = new LocalizedAction("file.pagesetup", Icons.pageSetupIcon) {
        public void actionPerformed(final ActionEvent e) {
          pageSetup();
        }
      };
    previewAction = new LocalizedAction("file.printpreview", "toolbarButtonGraphics/general/PrintPreview16.gif") {
        public void actionPerformed(final ActionEvent e) {
          showPreview();
        }
      };
    printAction = new LocalizedAction("file.print", Icons.printIcon) {
        public void actionPerformed(final ActionEvent e) {
          print(createPrintable());
        }
      };
    newWindowAction = new LocalizedAction("file.window.new", Icons.emptyIcon) {
        public void actionPerformed(final ActionEvent e) {
          getApplication().duplicateWindow(MainFrame.this);
        }
      };
    closeAction = new CloseAction(this, "file.close", Icons.emptyIcon);
    exitAction = new LocalizedAction("file.exit", Icons.emptyIcon) {
        public void actionPerformed(final ActionEvent e) {
          exit();
        }
      };
    copyAction = new LocalizedAction("edit.copy", Icons.copyIcon) {
        public void actionPerformed(final ActionEvent e) {
          copyToClipboard();
        }
      };
    selectAllAction = new LocalizedAction("edit.select.all", Icons.emptyIcon) {
        public void actionPerformed(final ActionEvent e) {
          selectAll();
        }
      };
    findAction = new ShowSearchAction(this, "edit.find", "toolbarButtonGraphics/general/Find16.gif");
    showToolbarAction = new ShowToolbarAction(this, "standard", Icons.emptyIcon);
    preferencesAction = new PreferencesAction(this, "tools.options", "toolbarButtonGraphics/general/Preferences16.gif");
    contextHelpAction = new LocalizedAction("help.context.key", Icons.helpIcon) {
        public void actionPerformed(final ActionEvent e) {
          new CSH.DisplayHelpFromFocus(getHelpBroker()).actionPerformed(
              new ActionEvent(frame, e.getID(), e.getActionCommand())); // the focus is looked for in the frame
        }
      };
    mouseHelpAction = new LocalizedAction("help.context.mouse", "toolbarButtonGraphics/general/ContextualHelp16.gif") {
        public void actionPerformed(final ActionEvent e) {
          new CSH.DisplayHelpAfterTracking(getHelpBroker()).actionPerformed(e);
        }
      };
  }

  /** Builds the File, Edit, View, Tools and Help menus. */
  public JMenuBar createMenuBar() {
    final JMenuBar menuBar = new JMenuBar();

    final JMenu fileMenu = new LocalizedMenu("file");
    fileMenu.add(new JMenuItem(openAction)).setAccelerator(KeyStrokes.ctrlO);
    recentMenu = new RecentFilesMenu(this, "file.recent");
    recentMenu.setIcon(Icons.emptyIcon);
    fileMenu.add(recentMenu);
    fileMenu.add(new JMenuItem(reopenAction));
    fileMenu.add(new JMenuItem(reloadAction)).setAccelerator(KeyStrokes.ctrlR);
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(propertiesAction));
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(pageSetupAction));
    fileMenu.add(new JMenuItem(previewAction));
    fileMenu.add(new JMenuItem(printAction)).setAccelerator(KeyStrokes.ctrlP);
    fileMenu.addSeparator();
    fileMenu.add(new JMenuItem(newWindowAction)).setAccelerator(KeyStrokes.ctrlN);
    fileMenu.add(new JMenuItem(closeAction));
    fileMenu.add(new JMenuItem(exitAction)).setAccelerator(KeyStrokes.ctrlQ);
    menuBar.add(fileMenu);

    editMenu = new LocalizedMenu("edit");
    menuBar.add(editMenu);

    viewMenu = new LocalizedMenu("view");
    toolBarsMenu = new LocalizedMenu("view.toolbars");
    toolBarsMenu.setIcon(Icons.emptyIcon);
    standardToolbarItem = new JCheckBoxMenuItem(showToolbarAction);
    toolBarsMenu.add(new JMenuItem(new ResetAction(this, "view.toolbars.reset", Icons.emptyIcon)));
    toolBarsMenu.addSeparator();
    toolBarsMenu.add(standardToolbarItem);
    viewMenu.add(toolBarsMenu);
    menuBar.add(viewMenu);

    toolsMenu = new LocalizedMenu("tools");
    toolsMenu.add(new JMenuItem(preferencesAction));
    menuBar.add(toolsMenu);

    final JMenu helpMenu = new LocalizedMenu("help");
    helpMenu.add(new JMenuItem(new HelpTocAction(this, "help.contents", Icons.helpIcon)));
    helpMenu.add(new JMenuItem(new HelpIndexAction(this, "help.index", Icons.emptyIcon)));
    helpMenu.add(new JMenuItem(new HelpSearchAction(this, "help.search", Icons.emptyIcon)));
    helpMenu.addSeparator();
    helpMenu.add(new JMenuItem(contextHelpAction)).setAccelerator(KeyStrokes.altF1);
    helpMenu.add(new JMenuItem(mouseHelpAction)).setAccelerator(KeyStrokes.shiftF1);
    helpMenu.addSeparator();
    helpMenu.add(new JMenuItem(new WebsiteAction(this, "help.website", "resources/images/Empty16.gif")));
    helpMenu.addSeparator();
    helpMenu.add(new JMenuItem(new AboutAction(this, "help.about", Icons.emptyIcon)));
    menuBar.add(helpMenu);

    return menuBar;
  }

  /** Creates the standard tool bar and assigns it to {@link #toolBar}. */
  public abstract JComponent createToolBar();

  /**
   * Creates the view panel, the content and the status bar, and lays out
   * the tool bar container above the status bar.
   */
  public void buildContents()
    throws IOException
  {
    viewPanel = new ViewPanel(this);
    viewPanel.setChangeListener(new ScheduleChangeListener(this));

    content = createContent(this);

    toolBarContainer = new JPanel(new PanelLayout());
    toolBar.addTo(toolBarContainer, BorderLayout.NORTH);
    toolBarContainer.add(viewPanel, BorderLayout.CENTER);

    // The range is 0 to 1000, so a fraction maps to thousandths. The timer adds 50 every 100 ms
    // and wraps at 1000, which is one sweep every 2 s.
    progressBar = new JProgressBar(0, 1000);
    progressBar.setMaximumSize(new Dimension(100, 14));
    progressTimer = new Timer(100, new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          progressBar.setValue((progressBar.getValue() + 50) % 1000);
        }
      });

    statusBar = Box.createHorizontalBox();

    final Container pane = frame.getContentPane();
    pane.setLayout(new BorderLayout());
    pane.add(toolBarContainer, BorderLayout.CENTER);
    pane.add(statusBar, BorderLayout.SOUTH);
  }

  /** Creates the panel that holds the displayed data and the views. */
  public abstract AbstractProjectPanel createContent(MainFrame owner)
    throws IOException;

  /** Returns the loader for the given file. */
  public abstract FileLoader createLoader(File file)
    throws UnknownFileException;

  /** Opens the file into the slot that fits its format. */
  public abstract void openFile(File file, FileOpenContext context);

  /** Builds the pages to print or preview. */
  public abstract PageGrid createPrintable();

  /** Copies the selection of the active view. */
  public abstract void copyToClipboard();

  /** Selects everything in the active view. */
  public abstract void selectAll();

  /** Called at the end of construction. */
  public void onInit() {
    updateActionStates();
  }

  /** Sets the frame title; called after loads and locale changes. */
  public void updateTitle() {
    frame.setTitle(LocalizedText.translate("application.title"));
  }

  /** Refreshes the enabled state of the frame's actions. */
  public void updateActionStates() {
    // Reopen needs a most recent path in the preferences, and no load or splash in progress.
    reopenAction.setEnabled(!isBusy() && preferences.get("file.recent.1.path", null) != null);
    reloadAction.setEnabled(!isBusy() && hasData());
    propertiesAction.setEnabled(!isBusy() && hasData());
    openAction.setEnabled(!isBusy());
    newWindowAction.setEnabled(!isBusy());
  }

  /** Refreshes the enabled state of the Edit menu's actions. */
  public void updateMenuStates() {
  }

  /** Refreshes the enabled state of the tool bar's actions. */
  public void updateToolBarStates() {
  }

  /** Called by the view panel when the current view changes. */
  public void scheduleChanged() {
    updateActionStates();
    updateMenuStates();
    updateToolBarStates();
  }

  /**
   * Called on the event thread after data was loaded into a slot; the views
   * show the schedule (slot 0), the subclass attaches the broadcast file.
   */
  public void onDataLoaded(final int slot, final ScheduleModel data) {
    // Slot 1 never changes the displayed data here; subclasses attach it.
    if (slot == 0) {
      setData(data);
    }
  }

  /** Applies the licence to the window. */
  public void applyState(final License license) {
    updateActionStates();
  }

  /** Called by {@link #changeLocale} after the frame was relabelled. */
  public void onLocaleChanged(final Locale previousLocale, final Locale newLocale) {
  }

  /** Reads the window's settings from the preferences. */
  public void loadSettings(final Preferences p, final boolean withStartup) {
    recentMenu.load(p, withStartup);
  }

  /** Writes the window's settings to the preferences. */
  public void saveSettings(final Preferences p) {
    recentMenu.save(p);
    // Stores the current language so the next start can use it.
    p.put("locale.language", Locale.getDefault().getLanguage());
  }

  /** Restores the tool bar layout from the preferences. */
  public abstract void restoreLayout();

  /** Saves the docking side of the tool bars to the preferences. */
  public abstract void saveLayout(Preferences p);

  /** Hook behind {@link StartAction}. */
  public abstract void onStart();

  /** Hook behind {@link StopAction}. */
  public abstract void onStop();

  //--------------------------------------------------------------------------
  // Window

  public Application getApplication() {
    return application;
  }

  public JFrame getFrame() {
    return frame;
  }

  /** Posts the task that shows the frame. */
  public void show() {
    SwingUtilities.invokeLater(new ShowMainWindowTask(this));
  }

  public void toFront() {
    frame.toFront();
  }

  public void dispose() {
    frame.dispose();
  }

  public void updateLayout() {
    frame.validate();
  }

  public Component getFocusComponent() {
    return (Component) viewPanel.getCurrentView();
  }

  public void closeWindow() {
    getApplication().closeWindow(this);
  }

  /** Allows closing and using the window once the splash screen is gone. */
  public void setClosing(final boolean closing) {
    // Re-applies the current busy flag so that the glass pane and the actions follow the new
    // closing flag.
    this.closing = closing;
    setBusy(busy);
  }

  /** Closes every window; closing the last one saves the preferences and ends the program. */
  public void exit() {
    // Copied first, so the loop never walks the application's list while windows are closing.
    final List windows = new ArrayList();
    for (final Iterator it = getApplication().windowIterator(); it.hasNext();) {
      windows.add(it.next());
    }
    for (final Iterator it = windows.iterator(); it.hasNext();) {
      ((MainFrame) it.next()).closeWindow();
    }
  }

  public boolean isCloseBlocked() {
    return !closing || isBusy();
  }

  /** Blocks the frame while another window is built from it. */
  public void setFrozen(final boolean frozen) {
    frame.setEnabled(!frozen);
  }

  public ViewPanel getViewPanel() {
    return viewPanel;
  }

  public JMenu getViewMenu() {
    return viewMenu;
  }

  public List getLanguageItems() {
    return languageItems;
  }

  /** Selects the language menu item of the current locale. */
  public void selectLanguageItem() {
    final String language = Locale.getDefault().getLanguage();
    for (final Iterator it = languageItems.iterator(); it.hasNext();) {
      final JMenuItem item = (JMenuItem) it.next();
      // Every language item must carry a LocaleAction; only the language is compared, not the
      // country.
      if (((LocaleAction) item.getAction()).locale.getLanguage().equals(language)) {
        item.setSelected(true);
      }
    }
  }

  /** Relabels the frame after the application changed the locale. */
  public void changeLocale(final Locale previousLocale, final Locale newLocale) {
    selectLanguageItem();
    updateTitle();
    onLocaleChanged(previousLocale, newLocale);
  }

  /** Stores the licence and applies it. */
  public void setDocument(final License document) {
    this.document = document;
    applyState(document);
  }

  //--------------------------------------------------------------------------
  // Busy state and progress

  /** Shows the wait cursor and blocks input while busy, and while the splash screen holds the window. */
  public void setBusy(final boolean busy) {
    this.busy = busy;
    // isBusy also covers the splash phase, so input stays blocked until setClosing(true).
    frame.getGlassPane().setVisible(isBusy());
    frame.getGlassPane().setCursor(isBusy() ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    toolBar.setGlassPaneVisible(isBusy());
    if (!isBusy()) {
      // Progress is cleared once idle, so the next load starts from empty.
      setProgressFraction(0.0, false);
    }
    updateActionStates();
    updateMenuStates();
    updateToolBarStates();
  }

  public boolean isBusy() {
    return busy || !closing;
  }

  public Thread getWorkerThread() {
    return workerThread;
  }

  public JComponent getLoadProgressBar() {
    return progressBar;
  }

  public Timer getProgressTimer() {
    return progressTimer;
  }

  /** Shows the progress; indeterminate animates the bar while the end is unknown. */
  public void setProgressFraction(final double fraction, final boolean indeterminate) {
    progressBar.setIndeterminate(indeterminate);
    // Example: 0.25 becomes 250 of 1000.
    progressBar.setValue((int) (fraction * 1000));
  }

  /** Progress reported by the loaders. */
  public void setRatio(final double ratio) {
    setProgressFraction(ratio, false);
  }

  //--------------------------------------------------------------------------
  // Files and data

  public JFileChooser getFileChooser() {
    if (fileChooser == null) {
      // Created on first use in the working directory. It is kept so that later dialogs start in
      // the last folder chosen.
      fileChooser = new JFileChooser(".");
    }
    return fileChooser;
  }

  /** Lets the user choose a file and opens it. */
  public void open() {
    final JFileChooser chooser = getFileChooser();
    if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      openFile(chooser.getSelectedFile(), null);
    }
  }

  /** Opens the most recent file again. */
  public void reopenFile() {
    final String path = preferences.get("file.recent.1.path", null);
    if (path != null) {
      openFile(new File(path));
    }
  }

  public void openFile(final File file) {
    openFile(file, null);
  }

  /** Loads the file into the slot, after the load running before it. */
  public void openFileAt(final int slot, final File file) {
    openFile(slot, file, null);
  }

  /**
   * Loads the file into the slot on a worker thread with progress, then
   * stores it on the event thread and calls {@link #onDataLoaded}.
   */
  public void openFile(final int slot, final File file, final FileOpenContext context) {
    // Each load waits for the one before it, so loads finish in call order. This matters because
    // storing slot 0 clears slot 1, so the schedule must land before its broadcast file.
    setBusy(true);
    final Thread previous = workerThread;
    workerThread = new Thread() {
        public void run() {
          try {
            if (previous != null) {
              // An interruption while waiting falls into the catch below and is reported as a
              // failed open.
              previous.join();
            }
            final FileLoader loader = createLoader(file);
            loader.handle(new ProgressRatioListener(MainFrame.this));
            final ScheduleModel loaded = loader.loadFile(file);
            // Loading happens off the event thread; storing and view updates are handed back to
            // it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  setLoaded(slot, file, loaded);
                }
              });
          } catch (final Exception e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  setBusy(false);
                  getErrorReporter().report("application.title",
                      LocalizedText.translate("failed.file.open") + file.getPath()
                      + "\n" + e.getLocalizedMessage(), e);
                }
              });
          }
        }
      };
    workerThread.start();
  }

  /** Stores a loaded file; a new schedule drops the broadcast file of the old one. */
  public void setLoaded(final int slot, final File file, final ScheduleModel loaded) {
    if (slot == 0) {
      // A new schedule drops the broadcast file, which belonged to the old schedule.
      files[1] = null;
      datas[1] = null;
    }
    files[slot] = file;
    datas[slot] = loaded;
    onDataLoaded(slot, loaded);
    recentMenu.addPath(file.getPath());
    // The recent list is saved at once, so it survives even if the program ends abruptly.
    recentMenu.save(preferences);
    updateTitle();
    setBusy(false);
  }

  /** Loads the current files again; a file that is gone gets Open's message. */
  public void reloadFile() {
    for (int i = 0; i < files.length; i++) {
      // A missing file goes to the format-choosing openFile, which reports the error like Open
      // does. Existing files reload into their own slot. Slot 1 is queued after slot 0, so it is
      // restored after slot 0 clears it.
      if (files[i] != null && !files[i].exists()) {
        openFile(files[i], null);
      } else if (files[i] != null) {
        openFileAt(i, files[i]);
      }
    }
  }

  public File getFile(final int slot) {
    return files[slot];
  }

  public ScheduleModel getData(final int slot) {
    return datas[slot];
  }

  public int getLoadedCount() {
    int n = 0;
    for (int i = 0; i < files.length; i++) {
      if (files[i] != null) {
        n++;
      }
    }
    return n;
  }

  public boolean hasData() {
    // Only the schedule slot counts; a broadcast file alone does not.
    return files[0] != null;
  }

  /** Returns the displayed data. */
  public ScheduleModel getData() {
    return data;
  }

  /** Shows the given data in the views. */
  public void setData(final ScheduleModel data) {
    this.data = data;
    content.setModel(data);
  }

  /** Returns a handler that opens files dropped on a view. */
  public DocumentTransferHandler getTransferHandler() {
    return new DocumentTransferHandler(this);
  }

  //--------------------------------------------------------------------------
  // Preferences

  public Preferences getPreferences() {
    return preferences;
  }

  /**
   * Applies the preferences to the window: bounds, settings, tool bar
   * layout and, on startup, the files that were open last.
   */
  public void setPreferences(final Preferences p, final boolean withStartup) {
    preferences = p;
    final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Defaults put the frame at the top-left corner, sized to the whole screen.
    frame.setBounds(p.getInt("view.frame.x", 0), p.getInt("view.frame.y", 0),
                    p.getInt("view.frame.width", screen.width),
                    p.getInt("view.frame.height", screen.height));
    frame.setExtendedState(p.getInt("view.frame.state", Frame.NORMAL));
    ToolbarLayout.restoreToolbar(p, getToolBarContainer(), getStandardToolBar(), false);
    loadSettings(p, withStartup);
    restoreLayout();
    standardToolbarItem.setSelected(getStandardToolBar().isVisible());
    updateActionStates();
    // The broadcast file is restored only together with its schedule, and is queued after it.
    if (withStartup && p.getBoolean("file.open.last.enabled", true)) {
      final String path = p.get("file.open.last.path", null);
      final String path1 = p.get("file.open.last.path.1", null);
      if (path != null && new File(path).isFile()) {
        openFileAt(0, new File(path));
        if (path1 != null && new File(path1).isFile()) {
          openFileAt(1, new File(path1));
        }
      }
    }
  }

  /** Writes the window's state, layout and open files to the preferences. */
  public void storePreferences(final Preferences p) {
    saveGeometry();
    ToolbarLayout.saveToolbar(p, getToolBarContainer(), getStandardToolBar(), true);
    saveSettings(p);
    saveLayout(p);
    // Key i belongs to slot i. An empty slot removes its key so that a stale path is not reopened.
    final String[] keys = {"file.open.last.path", "file.open.last.path.1"};
    for (int i = 0; i < keys.length; i++) {
      if (files[i] != null) {
        p.put(keys[i], files[i].getPath());
      } else {
        p.remove(keys[i]);
      }
    }
  }

  /** Applies changed preferences to this window. */
  public void applyPreferences(final Preferences p) {
    preferences = p;
    loadSettings(p, false);
    updateActionStates();
  }

  /** Opens the Options dialog. */
  public void showPreferences() {
    showPreferences(-1);
  }

  /** Opens the Options dialog on the given tab (-1: the last one shown). */
  public void showPreferences(final int tab) {
    // The options pane needs a MainWindow, so this works only when the frame is one.
    final OptionsPaneBase pane = new SolarOptionsPane((MainWindow) this);
    pane.loadPreferences(getPreferences(), false);
    pane.selectTab(tab);
    if (pane.showAndGetResult() == JOptionPane.OK_OPTION) {
      // The options are saved first, then the application's UI settings, then this window, then
      // the other windows.
      pane.savePreferences(getPreferences());
      getApplication().readUiSettings(getPreferences());
      getApplication().applyUiSettings(getPreferences(), false);
      applyPreferences(getPreferences());
      getApplication().propagatePrefs(this);
    }
  }

  /** Writes the frame bounds and state to the preferences. */
  public void saveGeometry() {
    final int state = frame.getExtendedState();
    preferences.putInt("view.frame.state", state);
    // Bounds are written only in the normal state, so a maximized window keeps the last normal
    // bounds to return to.
    if (state == Frame.NORMAL) {
      final Rectangle bounds = frame.getBounds();
      preferences.putInt("view.frame.x", bounds.x);
      preferences.putInt("view.frame.y", bounds.y);
      preferences.putInt("view.frame.width", bounds.width);
      preferences.putInt("view.frame.height", bounds.height);
    }
  }

  //--------------------------------------------------------------------------
  // Tool bars

  public JComponent getToolBarContainer() {
    return toolBarContainer;
  }

  public AppToolBar getStandardToolBar() {
    return toolBar;
  }

  public void setToolbarVisible(final boolean visible) {
    getStandardToolBar().setVisible(visible);
    standardToolbarItem.setSelected(visible);
  }

  /** Hides the standard tool bar when its floating window closes. */
  public void setToolbarVisible(final boolean visible, final boolean syncMenu) {
    getStandardToolBar().setVisible(visible);
    // With syncMenu false, the menu check mark is left as it is.
    if (syncMenu) {
      standardToolbarItem.setSelected(visible);
    }
  }

  /** Docks the standard tool bar on top again. */
  public void resetLayout() {
    dock(getStandardToolBar(), getToolBarContainer());
    setToolbarVisible(true);
  }

  /** Docks the tool bar on top of the box. */
  public static void dock(final AppToolBar bar, final JComponent box) {
    // A floating bar is docked back before it is re-added to the box.
    if (bar.isFloating()) {
      bar.setFloating(false);
    }
    bar.setFloatOnShow(false);
    bar.addTo(box, BorderLayout.NORTH);
    box.revalidate();
  }

  //--------------------------------------------------------------------------
  // Help

  public HelpBroker getHelpBroker() {
    return getApplication().getHelpBroker();
  }

  /** Shows the help window on the given navigator view and topic. */
  public void showHelpPage(final String view, final String id) {
    final HelpBroker broker = getHelpBroker();
    broker.setCurrentView(view);
    if (id != null) {
      broker.setCurrentID(id);
    }
    broker.setDisplayed(true);
  }

  /** The "what's this" help action. */
  public Action getHelpAction() {
    return mouseHelpAction;
  }

  public void showAbout() {
    final AboutDialog dialog = new AboutDialog(this);
    dialog.setLicensee(getApplication().getDocument());
    dialog.setStation(getApplication().getSettings());
    dialog.setVisible(true);
  }

  public AbstractButton getTooltipButton() {
    return tooltipButton;
  }

  /** Shows the tool tip of the given component. */
  public void showTooltip(final Component c) {
    // A synthetic move at the component's origin makes the tool tip manager treat the pointer as
    // inside c.
    ToolTipManager.sharedInstance().mouseMoved(
        new MouseEvent(c, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0, 0, 0, false));
  }

  //--------------------------------------------------------------------------
  // Edit and find

  public Action getCopyAction() {
    return copyAction;
  }

  public Action getSelectAllAction() {
    return selectAllAction;
  }

  public Action getFindAction() {
    return findAction;
  }

  public FindDialog getFindDialog() {
    return findDialog;
  }

  /** Returns the find state shared by the find dialog and the views. */
  public SearchOptions getFindOptions() {
    return findOptions;
  }

  /** Shows the find dialog. */
  public void showSearch() {
    // Action states are refreshed before the dialog appears.
    onInit();
    getFindDialog().setVisible(true);
  }

  /** Receives the find dialog's events. */
  public void onAction(final ActionEvent e) {
  }

  //--------------------------------------------------------------------------
  // Properties, printing and preview

  /** Returns the file properties dialog. */
  public PropertiesDialogBase getPropertiesDialog() {
    return propertiesDialog;
  }

  /** Shows the properties of the loaded files. */
  public void showProperties() {
    final List loadedFiles = new ArrayList();
    final List loadedData = new ArrayList();
    for (int i = 0; i < files.length; i++) {
      if (files[i] != null) {
        loadedFiles.add(files[i]);
        loadedData.add(datas[i]);
      }
    }
    getPropertiesDialog().onListsChanged(loadedFiles, loadedData);
    getPropertiesDialog().setVisible(true);
  }

  public PageFormat getPageFormat() {
    if (pageFormat == null) {
      pageFormat = PrinterJob.getPrinterJob().defaultPage();
    }
    return pageFormat;
  }

  public Action getPageSetupAction() {
    return pageSetupAction;
  }

  /** Lets the user change the page format. */
  public void pageSetup() {
    final PageFormat format = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
    // pageDialog returns the original format on cancel. Only a changed format is stored and pushed
    // to an open preview.
    if (!PageFormatUtils.sameFormat(format, getPageFormat())) {
      pageFormat = format;
      if (previewDialog != null && previewDialog.isShowing()) {
        previewDialog.setDocument(createPrintable());
      }
    }
  }

  /** Shows the print preview; its Print button prints the previewed pages. */
  public void showPreview() {
    if (previewDialog == null) {
      previewDialog = new PrintPreviewDialog(this);
    }
    previewDialog.setDocument(createPrintable());
    if (previewDialog.showAndGetResult() == JOptionPane.OK_OPTION) {
      // The pages are built again for printing, using the current page format.
      finishPreview(false, createPrintable());
    }
  }

  /** Ends the preview: prints the pages unless the preview was closed. */
  public void finishPreview(final boolean closed, final PageGrid pages) {
    if (!closed) {
      print(pages);
    }
  }

  /** Prints the pages on a background thread after the print dialog. */
  public void print(final PageGrid pages) {
    // One print job at a time. The flag is set only after the user confirms the dialog, and is
    // reset through setPrinting.
    if (!printing) {
      final PrinterJob job = PrinterJob.getPrinterJob();
      job.setPageable(pages);
      if (job.printDialog()) {
        printing = true;
        new PrintThread(this, job).start();
      }
    }
  }

  public static void setPrinting(final MainFrame frame, final boolean printing) {
    frame.printing = printing;
  }

  /** The id of the action events the frame's code fires. */
  public static int getEventId() {
    return ActionEvent.ACTION_PERFORMED;
  }

  public ErrorReporter getErrorReporter() {
    if (errorReporter == null) {
      errorReporter = new ErrorReporter(this);
    }
    return errorReporter;
  }

  //--------------------------------------------------------------------------
  // Commands of actions that no menu holds

  public void start() {
    onStart();
  }

  public void stop() {
    onStop();
  }

  /** Hook behind {@link ExportAction}. */
  public void exportData() {
  }

  /** Hook behind {@link RescanAction}. */
  public void rescan() {
  }

  /** Hook behind {@link NextPageAction}. */
  public void nextPage() {
  }

  /** Hook behind {@link ForwardEventAction}. */
  public void forwardEvent(final ActionEvent e) {
  }

  /** Hook behind {@link ClearOptionAction}. */
  public void setClearVisible(final boolean visible) {
  }

  /** Hook behind {@link HideOptionAction}. */
  public void setOptionsVisible(final boolean visible) {
  }

  /** Hook behind {@link EnableOptionAction}. */
  public void setOptionEnabled(final boolean enabled, final boolean update) {
  }

  /** Hook behind {@link SetFilterAction}. */
  public void setFilterEnabled(final boolean enabled) {
  }

  /** Hook behind {@link SetSortAction}. */
  public void setSortEnabled(final boolean enabled) {
  }

  /** Hook behind {@link SetMenuOptionAction}. */
  public void setMenuOption(final boolean selected) {
  }
}
