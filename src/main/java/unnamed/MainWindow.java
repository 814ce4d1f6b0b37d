/*
 * Main window of a radio schedule browser, built on MainFrame. Station schedules load into data
 * slot 0, and a broadcast file can load into slot 1 only once slot 0 holds data. It builds the
 * stations, muf and map views, the standard and query toolbars, the menus and a status bar that
 * shows solar indexes, the clock and memory use. runQuery turns the toolbar fields into a Query
 * and hands it to a QueryThread, and startSolarUpdate fetches solar data on its own thread.
 * Schedules are recomputed through computeAndShow, both when data loads and on each minute tick
 * from updateStatus. The solar flux and home location that computeAndShow uses are filled in by
 * loadSettings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Several groups of state must stay in step: the view panels, the toolbar fields and their saved
 * preferences, and the two menu-backed modes (time display and week start). Other classes reach
 * this state through the public fields and the static accessors at the end.
 */
public class MainWindow extends MainFrame {

  /**
   * Action bound to Ctrl+Shift+O on the root pane and to the Down key on the open and recent
   * buttons; it is created in createToolBar, not in createActions.
   */
  public Action recentAction;

  public Action queryToolBarAction;

  public Action mapToolBarAction;

  /**
   * The three view-switching actions are created in createActions, tied to their menu items in
   * createMenuBar, and registered with the view panel in buildContents.
   */
  public SelectableAction stationsView;

  public SelectableAction mapView;

  public SelectableAction mufView;

  public Action useLocalTimeAction;

  public Action useUtcTimeAction;

  public Action weekStartSundayAction;

  public Action weekStartMondayAction;

  public Action queryAction;

  public Action shortOutlineAction;

  public Action solarUpdateAction;

  /**
   * Title kept for printing: createPrintable sets it from the frame title plus the view name, and
   * getTitleText returns it.
   */
  public String titleText;

  /**
   * Last query handed to a QueryThread, or null. runQuery starts a new thread only when the
   * freshly built query differs from this one, or when forced; onDataLoaded resets it to null so
   * the next query always runs.
   */
  public Query queryState;

  // Query toolbar fields

  public DelimitedTextEditor stationField;

  /**
   * Chooses what programTextBox means: index 0 is program names and any other index is program
   * formats, matching the order of programChoice in buildQueryFields.
   */
  public PersistentComboBox programIxBox;

  public DelimitedTextEditor programTextBox;

  public DelimitedTextEditor languageBox;

  public DayComboBox daysField;

  public DelimitedTextEditor timeBox;

  public DelimitedTextEditor frequencyBox;

  public JSlider frequencySpreadSlider;

  /**
   * Index 0 parses signalTextBox as power ranges, 1 as azimuth ranges, and any other index as
   * modulation tokens.
   */
  public PersistentComboBox signalIxBox;

  public DelimitedTextEditor signalTextBox;

  /**
   * Index 0 treats targetTextBox as area tokens and 1 as a zone expression.
   */
  public PersistentComboBox targetIxBox;

  public DelimitedTextEditor targetTextBox;

  /**
   * Index 0 treats locationTextBox as names, 1 as countries, and any other index as a zone
   * expression.
   */
  public PersistentComboBox locationIxBox;

  public DelimitedTextEditor locationTextBox;

  /**
   * Parses power ranges for the signal field, with bounds 0.0 to 1000.0 passed to RangeFormat.
   */
  static final RangeFormat POWER_FORMAT =
    new RangeFormat(new LocalizedStatFormat(), 0.0, 1000.0);

  /**
   * Parses azimuth ranges with bounds 0.0 to 359.0.
   */
  static final RangeFormat AZIMUTH_FORMAT =
    new RangeFormat(new LocaleAwareDegreeFormat(), 0.0, 359.0);

  /**
   * Each LocalizedString is one key followed by eight translated forms. The objects are used as
   * combo box entries, so their position in each choice vector fixes the index that runQuery
   * tests.
   */
  private static final LocalizedString NAME_TEXT =
    new LocalizedString("query.name",
                        "Name",
                        "Name",
                        "Nom",
                        "Nome",
                        "Nome",
                        "Название",
                        "Nombre",
                        "\u0130sim");

  public static final LocalizedString FORMAT_TEXT =
    new LocalizedString("query.format",
                        "Format",
                        "Format",
                        "Format",
                        "Formato",
                        "Formato",
                        "Формат",
                        "Formato",
                        "Format");

  public static final LocalizedString POWER_TEXT =
    new LocalizedString("query.power",
                        "Power",
                        "Sendeleistung",
                        "Puissance",
                        "Potenza",
                        "Poder",
                        "Мощность",
                        "Poder",
                        "Güç");

  public static final LocalizedString AZIMUTH_TEXT =
    new LocalizedString("query.azimuth",
                        "Azimuth",
                        "Azimut",
                        "Azimut",
                        "Azimut",
                        "Azimute",
                        "Азимут",
                        "Acimut",
                        "Azimuth");

  public static final LocalizedString MODULATION_TEXT =
    new LocalizedString("query.modulation",
                        "Modulation",
                        "Modulation",
                        "Modulation",
                        "Modulazione",
                        "Modulação",
                        "Модуляция",
                        "Modulación",
                        "Modulasyon");

  public static final LocalizedString AREA_TEXT =
    new LocalizedString("query.target.area",
                        "Area",
                        "Gebiet",
                        "Région",
                        "Area",
                        "Área",
                        "Регион",
                        "Área",
                        "Alan");

  public static final LocalizedString ZONE_TEXT =
    new LocalizedString("query.zone",
                        "Zone",
                        "Zone",
                        "Zone",
                        "Zona",
                        "Zona",
                        "Зона",
                        "Zona",
                        "Bölge");

  /**
   * Token the user can type or pick in the target field. runQuery replaces it with the stored home
   * area or home zone before parsing.
   */
  public static final LocalizedString HOME_TEXT =
    new LocalizedString("query.home",
                        "Home",
                        "Haus",
                        "Locale",
                        "Locale",
                        "Home",
                        "Дом",
                        "Principal",
                        "Yerel");

  /**
   * Uses the same key and texts as NAME_TEXT, but it is a separate instance placed in the location
   * choice box.
   */
  public static final LocalizedString LOCATION_NAME_TEXT =
    new LocalizedString("query.name",
                        "Name",
                        "Name",
                        "Nom",
                        "Nome",
                        "Nome",
                        "Название",
                        "Nombre",
                        "İsim");

  public static final LocalizedString COUNTRY_TEXT =
    new LocalizedString("query.location.country",
                        "Country",
                        "Land",
                        "Pays",
                        "Stato",
                        "País",
                        "Страна",
                        "País",
                        "Ülke");

  /**
   * Uses the same key and texts as ZONE_TEXT, for the location choice box.
   */
  public static final LocalizedString LOCATION_ZONE_TEXT =
    new LocalizedString("query.zone",
                        "Zone",
                        "Zone",
                        "Zone",
                        "Zona",
                        "Zona",
                        "Зона",
                        "Zona",
                        "Bölge");

  public JButton queryButton;

  public JToggleButton outlineToggleButton;

  /**
   * Component that had keyboard focus when saveFocusOwner was last called; restoreFocus returns
   * focus to it after an invalid or failed query.
   */
  public Component lastFocusOwner;

  /**
   * True when the stations view shows program-level rows; toggled through setProgramLevel, which
   * keeps the outline button in step and rebuilds the data.
   */
  public boolean programLevel;

  public SolarDataFetcher solarDataFetcher;

  // Status bar

  public JTextField statusEmptyField;

  public TimeModeLabel timeStatusLabel;

  public JTextField utcTimeField;

  public DayOfWeekPanel clockPanel;

  public JTextField solarFluxField;

  public IndexLabel solarIndexAField;

  public IndexLabel solarIndexKField;

  public JPopupMenu statusPopupMenu;

  public GanttTablePanel stationsPanel;

  public MapPanel mapPanel;

  public ScheduleView mufPanel;

  public JCheckBoxMenuItem queryToolBarItem;

  public JCheckBoxMenuItem mapToolBarItem;

  public AppToolBar queryToolBar;

  /**
   * Home position built in loadSettings from the stored longitude and latitude; it is passed to
   * every schedule computation.
   */
  public StationKey userLocation;

  /**
   * Flux value passed to ChannelGroup.schedule. loadSettings sets it from the stored flux through
   * SolarData.fromFlux.
   */
  public double solarFlux;

  /**
   * Starts at -1 so the first setWeekStartDay call always counts as a change and pushes the day to
   * the days field, the clock and the table.
   */
  public int weekStartDay = -1;

  public LocalizedMenu weekStartMenu;

  public CheckMenuItem weekStartSundayItem;

  public CheckMenuItem weekStartMondayItem;

  /**
   * Starts false, so loading a stored false value does not refresh the views; setLocalTimeMode
   * still updates the label and menu.
   */
  public boolean localTimeMode = false;

  public LocalizedMenu timeModeMenu;

  public CheckMenuItem localTimeItem;

  public CheckMenuItem utcTimeItem;

  public JProgressBar memoryBar;

  /**
   * Building happens in MainFrame; this subclass only supplies the overridden factory and build
   * methods it calls.
   */
  public MainWindow(final RadioExplorer application, final JFrame frame)
    throws IOException
  {
    super(application, frame);
  }

  /**
   * Returns the same application object as getApplication, cast to its concrete type so that
   * formats and file filters can be reached.
   */
  public RadioExplorer getSettings() {
    return ((RadioExplorer)getApplication());
  }

  /**
   * Passes the license to the superclass first, then to the stations and muf panels if
   * buildContents has created them yet.
   */
  public void applyState(final License license) {
    super.applyState(license);
    if (getStationsPanel() != null) {
      getStationsPanel().applyState(license);
    }
    if (getMufPanel() != null) {
      getMufPanel().applyState(license);
    }
  }

  /**
   * A query is allowed whenever a document is loaded, or otherwise while the trial is not expired;
   * print and select-all also depend on this.
   */
  public boolean isQueryEnabledFor() {
    return (getApplication().hasDocument() || !getApplication().getSettings().isTrialExpired());
  }

  /**
   * Builds a title like "Title - a.txt (version v1, date)" and, when slot 1 holds a file, appends
   * ", b.dbf (version v2, date)" using the catalog index data. The parentheses appear only when a
   * version or a date exists, and the comma between them only when both do. The version label is
   * the mnemonic-free "about.version.title" text in lower case. With no file in slot 0 the title
   * is just the application name.
   */
  public void updateTitle() {
    final StringBuffer title = new StringBuffer(LocalizedText.translate("application.title"));
    File file = getFile(0);
    if (file != null) {
      title.append(" - ");
      title.append(file.getName());
      ChannelGroup group = this.getStationData();
      String version = group.getName();
      Date date = group.getDate();
      String versionLabel = LocalizedText.stripMnemonic("about.version.title").toLowerCase();
      if (version != null || date != null) {
        title.append(" (");
        if (version != null) {
          title.append(versionLabel); title.append(' '); title.append(version);
          if (date != null) {
            title.append(", ");
          }
        }
        if (date != null) {
          title.append(getSettings().getDateFormat().format(date));
        }
        title.append(')');
      }
      // Slot 1 details come from the source attached to the slot 0 group, so group must not be
      // null whenever slot 1 holds a file.
      file = getFile(1);
      if (file != null) {
        title.append(", ");
        title.append(file.getName());
        CatalogIndex index = group.getSource();
        version = index.getName();
        date = index.getDate();
        if (version != null || date != null) {
          title.append(" (");
          if (version != null) {
            title.append(versionLabel); title.append(' '); title.append(version);
            if (date != null) {
              title.append(", ");
            }
          }
          if (date != null) {
            title.append(getSettings().getDateFormat().format(date));
          }
          title.append(')');
        }
      }
    }
    getFrame().setTitle(title.toString());
  }

  /**
   * Slot 0 data is scheduled for the current time as soon as it arrives. Slot 1 data is attached
   * as the source of the existing station group, which is then rescheduled. Views are not given
   * the time here, since setViewTimes is false.
   */
  public void onDataLoaded(final int slot, final ScheduleModel data) {
    if (slot == 0) {
      if (data != null) {
        computeAndShow(new Date(), (ChannelGroup)data, false);
      }
    } else if (slot == 1) {
      // Runs even when data is null, which detaches any previous source from the station group.
      getStationData().setSource((CatalogIndex)data);
      if (data != null) {
        computeAndShow(new Date(), getStationData(), false);
      }
    }
    super.onDataLoaded(slot, data);
    if (slot == 1) {
      // After a broadcast load, the station group is set again as the current data so the views
      // rebuild with the new source attached.
      setData(getData(0));
    }
    // Clearing the last query makes the next runQuery run even if the fields have not changed.
    setQueryState(null);
  }

  public ChannelGroup getStationData() {
    return ((ChannelGroup)getData(0));
  }

  /**
   * Tries each format test in a fixed order and returns a new loader for the first match. Files
   * that pass both ScheduleFileReader.isDbfFile and DbfLoader.isDbfFile get a ScheduleFileReader.
   * Anything unmatched raises UnknownFileException.
   */
  public FileLoader createLoader(final File file)
    throws UnknownFileException
  {
    if (EibiTextReader.isScheduleFile(file)) {
      return new EibiTextReader();
    } else if (PrimetimeTextReader.isScheduleFile(file)) {
      return new PrimetimeTextReader();
    } else if (ScheduleReader.isScheduleFile(file)) {
      return new ScheduleReader();
    } else if (ZipImporter.isValidArchive(file)) {
      return new ZipImporter();
    } else if (ArchiveLoader.isValidArchive(file)) {
      return new ArchiveLoader();
    } else if (ScheduleFileReader.isDbfFile(file)) {
      return new ScheduleFileReader();
    } else if (DbfLoader.isDbfFile(file)) {
      return new DbfLoader();
    } else {
      throw new UnknownFileException();
    }
  }

  public Action getRecentAction() { return recentAction; }

  public SelectableAction getStationsView() { return stationsView; }

  public Action getUseLocalTimeAction() { return useLocalTimeAction; }

  public Action getUseUtcTimeAction() { return useUtcTimeAction; }

  public Action getWeekStartSundayAction() { return weekStartSundayAction; }

  public Action getWeekStartMondayAction() { return weekStartMondayAction; }

  public Action getQueryAction() { return queryAction; }

  public Action getShortOutlineAction() { return shortOutlineAction; }

  public Action getSolarUpdateAction() { return solarUpdateAction; }

  /**
   * Creates the superclass actions first, then this window's actions; createMenuBar, createToolBar
   * and buildContents use these fields, so this must run before them.
   */
  public void createActions() {
    super.createActions();
    queryToolBarAction = new QueryToolBarToggleAction(this, "query", Icons.emptyIcon);
    mapToolBarAction = new MapToolBarToggleAction(this, "radio.map", Icons.emptyIcon);
    stationsView = new StationsViewAction(this, "radio.stations", "resources/images/Stations16.gif");
    mapView = new MapViewAction(this, "radio.map", "resources/images/Map16.gif");
    mufView = new MufViewAction(this, "radio.muf", "resources/images/Muf16.gif");
    useLocalTimeAction = new UseLocalTimeAction(this, "time.use.local", Icons.CLOCK);
    useUtcTimeAction = new UseUtcTimeAction(this, "time.use.utc", Icons.emptyIcon);
    weekStartSundayAction = new WeekStartSundayAction(this, "time.week.start.sunday", BarGraphRenderer.getActiveIcon());
    weekStartMondayAction = new WeekStartMondayAction(this, "time.week.start.monday", BarGraphRenderer.getFixedIcon());
    queryAction = new RunQueryAction(this, "query", "toolbarButtonGraphics/general/Search16.gif");
    // The query action gets the placeholder accelerator from KeyStrokes; the menu item created in
    // createMenuBar is given the same value.
    queryAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.unassigned);
    shortOutlineAction = new ShortOutlineAction(this, "station.outline.short", "resources/images/ShortOutline16.gif");
    solarUpdateAction = new SolarUpdateAction(this, "solar.update", Icons.emptyIcon);
  }

  /**
   * Preview follows viewPrintable; print also needs isQueryEnabledFor, so with an expired trial
   * and no document, preview can stay on while print is off.
   */
  public void updateActionStates() {
    super.updateActionStates();

    final boolean viewPrintable =
      (hasData() &&
       isStationsViewActive() ||
       isMufViewActive() ||
       isMapViewActive()) &&
      !isBusy();

    previewAction.setEnabled(viewPrintable);

    final boolean printEnabled =
      viewPrintable &&
      isQueryEnabledFor();

    printAction.setEnabled(printEnabled);
  }

  public void openFileAt(final int slot, final File file) {
    super.openFileAt(slot, file);
  }

  /**
   * Uses the same tests as createLoader except the last; a true result sends the file to slot 0 in
   * openFile.
   */
  public static boolean isStationFile(final File file) {
    return
      (
       EibiTextReader.isScheduleFile(file) ||
       PrimetimeTextReader.isScheduleFile(file) ||
       ScheduleReader.isScheduleFile(file) ||
       ZipImporter.isValidArchive(file) ||
       ArchiveLoader.isValidArchive(file) ||
       ScheduleFileReader.isDbfFile(file)
       );
  }

  /**
   * A true result means slot 1, which openFile accepts only once a station file is loaded.
   */
  public static boolean isBroadcastFile(final File file) {
    return (DbfLoader.isDbfFile(file));
  }

  /**
   * Builds the chooser once and reuses it, so filters, file view and accessory are added only on
   * the first call. It starts in the current working directory, and the accept-all filter is
   * selected after the format filters are added, so no format filter is preselected.
   * initFileFilters runs before the getters read the filters.
   */
  public JFileChooser getFileChooser() {
    if (fileChooser == null) {
      fileChooser = new JFileChooser(".");
      final JRootPane rootPane =
        fileChooser.getRootPane();
      if (rootPane != null) {
        rootPane.setWindowDecorationStyle(JRootPane.FRAME);
      }
      getHelpBroker().enableHelpKey(fileChooser, "csh.dialog.open", null);
      DragEnabler.enableDrag(fileChooser);

      getSettings().initFileFilters();
      fileChooser.addChoosableFileFilter(getSettings().getEibiTextFilter());
      fileChooser.addChoosableFileFilter(getSettings().getEibiZipFilter());
      fileChooser.addChoosableFileFilter(getSettings().getFccTextFilter());
      fileChooser.addChoosableFileFilter(getSettings().getHfccZipFilter());
      fileChooser.addChoosableFileFilter(getSettings().getPrimetimeTextFilter());
      fileChooser.addChoosableFileFilter(getSettings().getSwbcBroadcastFilter());
      fileChooser.addChoosableFileFilter(getSettings().getSwbcProgramFilter());
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());

      fileChooser.setFileView(getSettings().getFileView());
      fileChooser.setAccessory(createAccessory(fileChooser));
    }
    return (fileChooser);
  }

  public JComponent createAccessory(final JFileChooser fileChooser) {
    return (new FilePreviewPanel(fileChooser));
  }

  /**
   * Picks a data slot from the file kind, or builds an error message. Missing files, directories
   * and unknown formats beep, show an error dialog, clear the busy state and, if the context asks
   * for it, move focus to the query input. Otherwise the file goes to the slot-aware openFile
   * overload. A broadcast file before any station load also counts as an error.
   */
  public void openFile(final File file, final FileOpenContext context) {
    int slot = -1;
    String message = "";

    if (!file.exists()) {
      message = LocalizedText.translate("file.open.notfound") + file.getPath();
    } else if (file.isDirectory()) {
      message = LocalizedText.translate("failed.file.open") + file.getPath();
    } else if (MainWindow.isStationFile(file)) {
      slot = 0;
    } else if (MainWindow.isBroadcastFile(file)) {
      // A broadcast file needs station data loaded first
      if (getLoadedCount() > 0) {
        slot = 1;
      } else {
        message =
          LocalizedText.translate("file.open.broadcast.first.1") +
          file.getPath() +
          LocalizedText.translate("file.open.broadcast.first.2");
      }
    } else {
      message = LocalizedText.translate("file.open.format.unknown") + file.getPath();
    }

    if (slot == -1) {
      SoundUtil.beep();
      JOptionPane.showMessageDialog(getFrame(),
                                    message,
                                    LocalizedText.translate("application.title"),
                                    JOptionPane.ERROR_MESSAGE);
      setBusy(false);

      // context may be null; only a non-null context that asks for query focus triggers the focus
      // change.
      if (context != null && context.shouldFocusQuery()) {
        focusQueryInput();
      }
    } else {
      openFile(slot, file, context);
    }
  }

  /**
   * Activates the stations view through its action, as a menu click would, before focusing the
   * query button.
   */
  public void focusQueryInput() {
    getStationsView().actionPerformed(null);
    getQueryButton().requestFocus();
  }

  /**
   * Chooses the printable for the active view. Stations and muf use a single page when
   * isPrintingCompact holds and a column layout otherwise, and any other view prints the map
   * chart. Each branch also sets the print title to the frame title, " - ", the view name, and the
   * panel name if one exists.
   */
  public PageGrid createPrintable() {
    PageGrid pages;

    if (isStationsViewActive()) {
      pages =
        isPrintingCompact() ?
        new SinglePageable(getPageFormat()) :
        new ColumnPrintLayout
        (getPageFormat(),
         getStationsPanel(),
         getPreferences());

      setTitleWithSuffix
        (getFrame().getTitle() + " - " +
         LocalizedText.stripMnemonic("radio.stations"),
         getStationsPanel().getName());

    } else if (isMufViewActive()) {

      pages = isPrintingCompact() ?
        new SinglePageable(getPageFormat()) :
        new ColumnPrintLayout
        (getPageFormat(),
         getMufPanel(),
         getPreferences());

      setTitleWithSuffix
        (getFrame().getTitle() + " - " +
         LocalizedText.stripMnemonic("radio.muf"),
         getMufPanel().getName());

    } else {
      pages =
        new PrintablePages
        (getPageFormat(),
         getMapPanel().getChart(),
         getPreferences());

      setTitleWithSuffix
        (getFrame().getTitle() + " - " +
         LocalizedText.stripMnemonic("radio.map"),
         mapPanel.getName());
    }
    return (pages);
  }

  /**
   * Compact printing needs both "print.columns" stored as -1 and "print.gantt" stored as false;
   * the defaults of 1 and true give the column layout.
   */
  private boolean isPrintingCompact() {
    return
      getPreferences().getInt("print.columns", 1) == -1 &&
      !getPreferences().getBoolean("print.gantt", true);
  }

  /**
   * Adds " - suffix" only for a non-empty suffix; for example ("Title - Map", "") gives "Title -
   * Map" and ("Title - Map", "Europe") gives "Title - Map - Europe".
   */
  public void setTitleWithSuffix(final String title,
                                 final String suffix) {
    setTitleText(suffix != null && suffix.length() != 0 ?
                 title + " - " + suffix :
                 title);
  }

  public void setTitleText(final String titleText) {
    this.titleText = titleText;
  }

  public String getTitleText() {
    return (titleText);
  }

  public PropertiesDialogBase getPropertiesDialog() {
    if (propertiesDialog == null) {
      propertiesDialog = new PropertiesDialog(this);
    }
    return (propertiesDialog);
  }

  /**
   * With no station data, select all, copy and find are all turned off. Otherwise select all needs
   * query access, an active stations or muf view that is not already fully selected, and no busy
   * state. Copy needs a non-empty selection in the active view, and find needs the stations view,
   * or the muf view with its panel enabled.
   */
  public void updateMenuStates() {
    if (getStationData() == null) {
      getSelectAllAction().setEnabled(false);
      getCopyAction().setEnabled(false);
      getFindAction().setEnabled(false);
    } else {
      final boolean isStationsViewActive = isStationsViewActive();
      final boolean isMufViewActive = isMufViewActive();

      final boolean queryEnabledFor = isQueryEnabledFor();

      getSelectAllAction().setEnabled
        ((queryEnabledFor &&
          isStationsViewActive() &&
          !getStationsPanel().isAllSelected()
          ||
          queryEnabledFor &&
          isMufViewActive &&
          !mufPanel.isAllSelected())
         &&
         !isBusy());

      getCopyAction().setEnabled(isStationsViewActive && !getStationsPanel().isSelectionEmpty() ||
          isMufViewActive && !getMufPanel().isSelectionEmpty());

      getFindAction().setEnabled(isStationsViewActive ||
          isMufViewActive && getMufPanel().isEnabled());
    }
  }

  public void copyToClipboard() {
    if (isStationsViewActive()) {
      getStationsPanel().copySelection();
    } else if (isMufViewActive()) {
      getMufPanel().copySelection();
    }
  }

  /**
   * Selecting everything changes the conditions for select all, so the menu states are recomputed
   * straight after.
   */
  public void selectAll() {
    if (isStationsViewActive()) {
      getStationsPanel().selectAll();
    } else if (isMufViewActive()) {
      getMufPanel().selectAll();
    }
    updateMenuStates();
  }

  /**
   * Creates the find dialog and its options once; later calls keep both, so search options survive
   * between uses.
   */
  public void ensureFindDialog() {
    if (findDialog == null) {
      // Default search options
      findOptions = new SearchOptions();
      findDialog = new MainWindowFindDialog(this, findOptions, new FindActionListener(this));
    }
  }

  /**
   * The find dialog must exist before setExpandRowsVisible is called, and row expansion is offered
   * only when the stations view is active at start.
   */
  public void onInit() {
    ensureFindDialog();
    getFindDialog().setExpandRowsVisible(isStationsViewActive());
    super.onInit();
  }

  /**
   * Runs a search in the active view with the shared dialog and options; the map view has no
   * search, so nothing happens there.
   */
  public void onAction(final ActionEvent e) {
    if (isStationsViewActive()) {
      getStationsPanel().find(getFindDialog(), getFindOptions(), e);
    } else if (isMufViewActive()) {
      getMufPanel().find(getFindDialog(), getFindOptions(), e);
    }
  }

  /**
   * Query needs loaded data, the stations view and no busy state; the outline toggle needs the
   * stations view; solar update needs only a non-busy window.
   */
  public void updateToolBarStates() {
    getQueryAction().setEnabled(hasData() && isStationsViewActive() && !isBusy());
    getShortOutlineAction().setEnabled(isStationsViewActive() && !isBusy());
    getSolarUpdateAction().setEnabled(!isBusy());
  }

  public void setQueryState(final Query query) {
    queryState = query;
  }

  public Query getQueryState() {
    return (queryState);
  }

  public DayComboBox getDaysField() { return daysField; }

  public JButton getQueryButton() { return queryButton; }

  public JToggleButton getOutlineToggleButton() {
    return outlineToggleButton;
  }

  /**
   * Reads every query field, parses the non-empty ones into lists or zone marks and builds a
   * Query. Empty fields give empty lists or null, so they add no condition. Parse problems become
   * InvalidQueryException with a message key, shown as a localized error dialog before focus is
   * restored. Any other exception goes to the error reporter. A QueryThread is started only for a
   * changed query or when force is true.
   */
  public void runQuery(final boolean force) {
    try {
      // Text fields are split on commas into lower-case tokens; for example "BBC, Voa" gives the
      // tokens for "bbc" and "voa" after the split.
      final List stations = StringUtils.splitLowerTokens(stationField.getValueText().trim(), ",");
      List programNames = Collections.EMPTY_LIST;
      List programFormats = Collections.EMPTY_LIST;
      final String programText = programTextBox.getValueText().trim();
      if (programText.length() != 0) {
        final int programIx = programIxBox.getSelectedItemIndex();
        final List programs = StringUtils.splitLowerTokens(programText, ",");
        if (programIx == 0) {
          programNames = programs;
        } else {
          programFormats = programs;
        }
      }

      // A mask covering every day is passed as null, meaning no day filter; an empty mask is
      // rejected instead of matching nothing.
      DayMask days = daysField.getSelectedDay();
      if (DayMask.ALL_DAYS.equals(days)) {
        days = null;
      } else if (DayMask.EMPTY.equals(days)) {
        throw new InvalidQueryException("query.days.invalid");
      }

      TimeSpec timeSpec = null;
      final String timeText = timeBox.getValueText().trim();
      if (timeText.length() != 0) {
        try {
          timeSpec = (TimeSpec) new TimeRangeFormat().parseObject(timeText);
        } catch (final ParseException e) {
          throw new InvalidQueryException("query.time.invalid", e);
        }
      }
      final boolean now;
      final boolean thisHour;
      final boolean previousHour;
      final boolean nextHour;
      final List timeRanges;
      // With no time text, all four relative flags are false and the range list is empty.
      if (timeSpec == null) {
        now = false;
        thisHour = false;
        previousHour = false;
        nextHour = false;
        timeRanges = Collections.EMPTY_LIST;
      } else {
        now = timeSpec.isNow();
        thisHour = timeSpec.isThisHour();
        previousHour = timeSpec.isPreviousHour();
        nextHour = timeSpec.isNextHour();
        timeRanges = timeSpec.getRanges();
      }

      final List languages = StringUtils.splitLowerTokens(languageBox.getValueText().trim(), ",");

      final String frequencyText = frequencyBox.getValueText().trim();
      List frequencies = Collections.EMPTY_LIST;
      // The frequency field is split on ';' by its editor, but the text is parsed here as a whole
      // by FrequencyFormat into a list of FrequencyRange.
      if (frequencyText.length() != 0) {
        try {
          frequencies = (List) new FrequencyFormat().parseObject(frequencyText);
        } catch (final ParseException e) {
          throw new InvalidQueryException("query.frequency.invalid", e);
        }
      }
      if (!frequencies.isEmpty()) {
        final int spread = frequencySpreadSlider.getValue();
        // A non-zero slider value widens each parsed range by the spread; the ranges are then
        // merged, since widened ranges may now overlap.
        if (spread != 0) {
          for (final FrequencyRange range : (List<FrequencyRange>) frequencies) {
            range.spread(spread);
          }
          RangeFormat.merge(frequencies);
        }
      }

      List powers = Collections.EMPTY_LIST;
      List azimuths = Collections.EMPTY_LIST;
      List modulations = Collections.EMPTY_LIST;
      final String signalText = signalTextBox.getValueText().trim();
      if (signalText.length() != 0) {
        // In cases 0 and 1 the break sits inside the try, so a successful parse leaves the switch
        // and a failed one throws before reaching the next case.
        switch (signalIxBox.getSelectedItemIndex()) {
          case 0:
            try {
              powers = (List) POWER_FORMAT.parseObject(signalText);
              break;
            } catch (final ParseException e) {
              throw new InvalidQueryException("query.power.invalid", e);
            }
          case 1:
            try {
              azimuths = (List) AZIMUTH_FORMAT.parseObject(signalText);
              break;
            } catch (final ParseException e) {
              throw new InvalidQueryException("query.azimuth.invalid", e);
            }
          default:
            modulations = StringUtils.splitLowerTokens(signalText, ",");
            break;
        }
      }

      List targetAreas = Collections.EMPTY_LIST;
      PackedMarks targetZones = null;
      final String targetText = targetTextBox.getValueText().trim();
      if (targetText.length() != 0) {
        final int targetIx = targetIxBox.getSelectedItemIndex();
        // The home preference key follows the target mode: "user.home.area" for areas and
        // "user.home.zone" for zones, with "" as default. For example, with home area "eu", the
        // text "Home, na" becomes "eu, na" before splitting.
        final String homeKey = targetIx == 0 ? "user.home.area" : "user.home.zone";
        final String home = preferences.get(homeKey, "");
        // The home entry stands for the user's own area or zone
        final String target = StringUtils.replaceMatchingTokens(targetText, HOME_TEXT, home);
        if (targetIx == 0) {
          targetAreas = StringUtils.splitLowerTokens(target, ",");
        } else if (!"".equals(target.trim())) {
          try {
            targetZones = new PackedMarks();
            targetZones.unionWith((Emission) new EmissionFormat().parseObject(target));
          } catch (final ParseException e) {
            throw new InvalidQueryException("query.target.zone.invalid", e);
          }
        }
      }

      List locationNames = Collections.EMPTY_LIST;
      List locationCountries = Collections.EMPTY_LIST;
      PackedMarks locationZones = null;
      final String locationText = locationTextBox.getValueText().trim();
      if (locationText.length() != 0) {
        switch (locationIxBox.getSelectedItemIndex()) {
          case 0:
            locationNames = StringUtils.splitLowerTokens(locationText, ",");
            break;
          case 1:
            locationCountries = StringUtils.splitLowerTokens(locationText, ",");
            break;
          default:
            try {
              locationZones = new PackedMarks();
              locationZones.unionWith((Emission) new EmissionFormat().parseObject(locationText));
              break;
            } catch (final ParseException e) {
              throw new InvalidQueryException("query.location.zone.invalid", e);
            }
        }
      }

      // Marks the find options as changed so a later search knows the query has changed.
      if (findOptions != null) {
        findOptions.changed = true;
      }

      final Query query =
        new Query(stations, programNames, programFormats, languages, isLocalTimeMode(), days,
                          now, thisHour, previousHour, nextHour, timeRanges, frequencies, powers, azimuths,
                          modulations, targetAreas, targetZones, locationNames, locationCountries, locationZones);
      // Busy state and a full progress bar are set before the thread starts; no state is changed
      // when the query equals the previous one and force is false.
      if (!query.equals(getQueryState()) || force) {
        setBusy(true);
        setProgressFraction(1.0, true);
        new QueryThread(this, query).start();
      }
    } catch (final InvalidQueryException invalidQueryException) {
      SoundUtil.beep();
      final String message =
        LocalizedText.translate(invalidQueryException.getMessage()) + ' ' + LocalizedText.translate("query.invalid");
      JOptionPane.showMessageDialog(frame, message, LocalizedText.translate("application.title"), JOptionPane.ERROR_MESSAGE);
      restoreFocus();
      setBusy(false);
    } catch (final Exception e) {
      SoundUtil.beep();
      final String message = LocalizedText.translate("failed.query") + e.getLocalizedMessage();
      getErrorReporter().report("application.title", message, e);
      restoreFocus();
      setBusy(false);
    }
  }

  /**
   * Records the component that currently holds keyboard focus in the window.
   */
  public void saveFocusOwner() {
    lastFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /**
   * The frame is asked for focus first because requestFocusInWindow does not move focus into a
   * window that is not focused.
   */
  public void restoreFocus() {
    if (lastFocusOwner != null) {
      frame.requestFocus();
      lastFocusOwner.requestFocusInWindow();
    }
  }

  /**
   * Acts only on a real change: it stores the flag, syncs the toggle button without calling its
   * action, and resets the current data so the views rebuild at the new level.
   */
  public void setProgramLevel(final boolean programLevel) {
    if (isProgramLevel() != programLevel) {
      this.programLevel = programLevel;
      getOutlineToggleButton().setSelected(programLevel);
      refreshStationData();
    }
  }

  public boolean isProgramLevel() {
    return programLevel;
  }

  /**
   * Setting the same data object again rebuilds the views from it; with no data nothing happens.
   */
  public void refreshStationData() {
    final ScheduleModel data = getData();
    if (data != null) {
      setData(data);
    }
  }

  /**
   * The fetcher is created once, with a progress listener on this window, and then reused by every
   * solar update.
   */
  public SolarDataFetcher getSolarDataFetcher() {
    if (solarDataFetcher == null) {
      solarDataFetcher = new SolarDataFetcher();
      solarDataFetcher.handle(new ProgressRatioListener(this));
    }
    return solarDataFetcher;
  }

  public ConnectionSettings getConnectionSettings() {
    return new ConnectionSettings(getPreferences());
  }

  /**
   * Marks the window busy with the progress bar at half, then fetches on a new thread. On success
   * the results are stored in the preferences, the bar is filled, and ApplySolarDataTask is queued
   * on the Swing event thread. The progress timer is started after the fetch and stopped in the
   * finally block on every path.
   */
  public void startSolarUpdate() {
    setBusy(true);
    setProgressFraction(0.5, true);
    new Thread() {
      public synchronized void run() {
        try {
          final SolarDataFetcher fetcher = MainWindow.this.getSolarDataFetcher();
          fetcher.fetch(getConnectionSettings());
          getProgressTimer().start();
          fetcher.store(MainWindow.this.getPreferences());
          MainWindow.this.setProgressFraction(1.0, true);
          SwingUtilities.invokeLater(new ApplySolarDataTask(MainWindow.this));
        } catch (final Exception e) {
          final StringBuffer buffer = new StringBuffer(LocalizedText.translate("failed.solar.update"));
          // Response, socket, timeout and unknown-host failures get a plain dialog with details;
          // any other exception goes to the error reporter with its trace.
          if (!(e instanceof ResponseException) && !(e instanceof SocketException)
              && !(e instanceof SocketTimeoutException) && !(e instanceof UnknownHostException)) {
            MainWindow.this.getErrorReporter().report("application.title", buffer.toString(), e);
          } else {
            // Connection and server problems get a plain message dialog
            buffer.append('\n');
            if (e instanceof ResponseException) {
              // FormatChangedException is a kind of ResponseException, so it must be checked first
              // to get its own message instead of code and response text.
              if (e instanceof FormatChangedException) {
                buffer.append(LocalizedText.translate("solar.update.failed.format.change"));
              } else {
                final ResponseException responseException = (ResponseException) e;
                buffer.append(LocalizedText.translate("solar.update.response.code"));
                buffer.append(": ");
                buffer.append(responseException.getCode());
                buffer.append('\n');
                buffer.append(LocalizedText.translate("solar.update.response.message"));
                buffer.append(": ");
                buffer.append(responseException.getResponseMessage());
              }
            } else if (e instanceof SocketException) {
              buffer.append(e.getLocalizedMessage());
            } else {
              buffer.append(e.toString());
            }
            JOptionPane.showMessageDialog(MainWindow.this.getFrame(), buffer.toString(),
                                          LocalizedText.translate("application.title"),
                                          JOptionPane.ERROR_MESSAGE);
          }
          // Only the failure path clears the busy state here.
          MainWindow.this.setBusy(false);
          return;
        } finally {
          getProgressTimer().stop();
        }
      }
    }.start();
  }

  public FrameHelper getFrameHelper() {
    if (frameHelper == null) {
      frameHelper = new MainWindowHelper(this);
    }
    return frameHelper;
  }

  public TimeModeLabel getTimeStatusLabel() {
    return timeStatusLabel;
  }

  /**
   * Shows the time in the status field with the clock format in local mode and the time format
   * otherwise; if the chosen format is null the field keeps its text.
   */
  public void setTimeFieldDate(final Date date) {
    final RadioExplorer settings = getSettings();
    final DateFormat format = isLocalTimeMode() ? settings.getClockFormat() : settings.getTimeFormat();
    if (format != null) {
      utcTimeField.setText(format.format(date));
    }
  }

  public DayOfWeekPanel getClockPanel() {
    return clockPanel;
  }

  public void setClockDate(final Date date) {
    clockPanel.setDate(date);
  }

  /**
   * Reads the stored solar values with defaults of flux 120, A index 6 and K index 1. The flux
   * field shows the short label plus the number, for example "label 120". Tooltips are cleared
   * when the look and feel sets "ToolTip.hideOnToolBar".
   */
  public void updateSolarIndexes() {
    final int flux = getPreferences().getInt("solar.flux", 120);
    final int indexA = getPreferences().getInt("solar.index.a", 6);
    final int indexK = getPreferences().getInt("solar.index.k", 1);
    final boolean hideToolTips = UIManager.getBoolean("ToolTip.hideOnToolBar");
    solarFluxField.setText(LocalizedText.stripMnemonic("solar.flux.short") + " " + flux);
    solarFluxField.setToolTipText(!hideToolTips ? LocalizedText.stripMnemonic("solar.flux") : null);
    solarIndexAField.setIndex(indexA);
    solarIndexAField.setToolTipText(!hideToolTips ? LocalizedText.stripMnemonic("solar.index.a") : null);
    solarIndexKField.setIndex(indexK);
    solarIndexKField.setToolTipText(!hideToolTips ? LocalizedText.stripMnemonic("solar.index.k") : null);
  }

  /**
   * The owner argument is not used; the composite panel is always built for this window.
   */
  public AbstractProjectPanel createContent(final MainFrame owner)
    throws IOException
  {
    return new CompositePanel(this);
  }

  public GanttTablePanel getStationsPanel() {
    return stationsPanel;
  }

  public MapPanel getMapPanel() {
    return mapPanel;
  }

  public ScheduleView getMufPanel() {
    return mufPanel;
  }

  /**
   * Hides the find dialog only when the view really changes, since a search open in one view does
   * not apply to another.
   */
  public void switchView(final View view) {
    if (getViewPanel().getCurrentView() != view) {
      if (getFindDialog() != null) {
        getFindDialog().setVisible(false);
      }
      getViewPanel().setCurrentView(view);
    }
  }

  /**
   * Views are compared by identity with the panels stored in buildContents, so these checks are
   * false until those fields are set.
   */
  public boolean isStationsViewActive() {
    return
      getViewPanel().getCurrentView() ==
      getStationsPanel();
  }

  public boolean isMufViewActive() {
    return
      getViewPanel().getCurrentView() ==
      getMufPanel();
  }

  public boolean isMapViewActive() {
    return
      getViewPanel().getCurrentView() ==
      getMapPanel();
  }

  /**
   * Stores the three panels from the composite content, registers one listener that updates menu
   * states with the row and column selection models of both tables, adds the three views, and
   * makes stations the first active view. It then builds the status bar components, sizes them and
   * adds them left to right.
   */
  public void buildContents()
    throws IOException
  {
    super.buildContents();

    final CompositePanel panel =
        (CompositePanel)content;

    stationsPanel = panel.getStationsPanel();

    final MenuStateUpdater menuStateUpdater = new MenuStateUpdater(this);

    stationsPanel.getTable().getSelectionModel().
        addListSelectionListener(menuStateUpdater);

    stationsPanel.getTable().getColumnModel().getSelectionModel().
        addListSelectionListener(menuStateUpdater);

    mapPanel = panel.getMapPanel();

    mufPanel = panel.getMufPanel();

    mufPanel.getTable().getSelectionModel().
        addListSelectionListener(menuStateUpdater);

    mufPanel.getTable().getColumnModel().getSelectionModel().
        addListSelectionListener(menuStateUpdater);

    viewPanel.addView
        (Icons.loadIcon("resources/images/Stations24.gif"),
         Icons.loadIcon("resources/images/Stations16.gif"),
         "radio.stations",
         "radio.stations",
         stationsView, stationsPanel,
         "csh.station.view");

    viewPanel.addView
        (Icons.loadIcon("resources/images/Muf24.gif"),
         Icons.loadIcon("resources/images/Muf16.gif"),
         "radio.muf",
         "radio.muf",
         mufView, mufPanel,
         "csh.muf.view");

    viewPanel.addView
        (Icons.loadIcon("resources/images/Map24.gif"),
         Icons.loadIcon("resources/images/Map16.gif"),
         "radio.map",
         "radio.map",
         mapView, mapPanel,
         "csh.map.view");

    // Calling the stations action directly selects that view before the window is shown, so the
    // view checks have a defined result from the start.
    stationsView.actionPerformed(null);

    statusEmptyField =
        new HelpTextField("", null, null);

    // The sample text "00:00:00" fixes the field's preferred size; that width plus 4 is used as
    // the shared fixed size for the time label, index labels and clock panel.
    utcTimeField =
        new SelectionKeepingTextField(this, "00:00:00", "time.current.utc", "csh.status.time");

    utcTimeField.setHorizontalAlignment(JTextField.CENTER);
    final int minimumWidth =
      (int)utcTimeField.getPreferredSize().getWidth() + 4;
    final int minimumHeight =
      (int)utcTimeField.getPreferredSize().getHeight();

    final Dimension sizeMinimum =
      new Dimension(minimumWidth, minimumHeight);

    ComponentSizes.setFixedSize(utcTimeField, sizeMinimum);

    timeStatusLabel =
        new TimeModeLabel();
    timeStatusLabel.setHorizontalAlignment(JLabel.CENTER);
    ComponentSizes.setFixedSize(timeStatusLabel, sizeMinimum);

    // Right-click on the time label or time field pops up the time mode menu, so createMenuBar
    // must run before this method.
    final PopupTriggerListener timeStatusPopupListener =
      new PopupTriggerListener(getTimeModeMenu().getPopupMenu());

    timeStatusLabel.addMouseListener(timeStatusPopupListener);
    utcTimeField.addMouseListener(timeStatusPopupListener);

    solarFluxField =
        new HelpTextField("",
                          "solar.flux",
                          "csh.status.solar.flux");

    solarFluxField.setHorizontalAlignment(JTextField.CENTER);

    // Runs after solarFluxField and utcTimeField exist, since it sizes one from the other.
    updateFluxLabelWidth();

    solarIndexAField =
      new IndexLabel("solar.index.a.short", "solar.index.a", "csh.status.solar.index.a");
    solarIndexKField =
      new IndexLabel("solar.index.k.short", "solar.index.k", "csh.status.solar.index.k");

    ComponentSizes.setFixedSize(solarIndexAField, sizeMinimum);
    ComponentSizes.setFixedSize(solarIndexKField, sizeMinimum);

    final SolarOptionsAction preferencesAction =
      new SolarOptionsAction(this, "tools.options", "toolbarButtonGraphics/general/Preferences16.gif");

    statusPopupMenu = new JPopupMenu();

    statusPopupMenu.add
      (new JMenuItem(getSolarUpdateAction()));

    statusPopupMenu.add
      (new JMenuItem(preferencesAction));

    // One popup listener is shared by the flux field and both index labels, each offering solar
    // update and the solar options.
    final PopupTriggerListener
      solarFluxPopupListener =
      new PopupTriggerListener(statusPopupMenu);

    solarFluxField.addMouseListener(solarFluxPopupListener);
    solarIndexAField.addMouseListener(solarFluxPopupListener);
    solarIndexKField.addMouseListener(solarFluxPopupListener);

    clockPanel = new
      DayOfWeekPanel(this);

    ComponentSizes.setFixedSize(clockPanel, sizeMinimum);

    clockPanel.setDate(new Date());

    ToolTipManager.sharedInstance().registerComponent(clockPanel);

    // Right-click on the clock panel opens the week-start menu.
    final PopupTriggerListener clockPopupListener =
      new PopupTriggerListener(getWeekStartMenu().getPopupMenu());

    clockPanel.addMouseListener(clockPopupListener);

    memoryBar = new MemoryProgressBar(this, JProgressBar.HORIZONTAL, 0, 100);

    ToolTipManager.sharedInstance().registerComponent(memoryBar);

    CSH.setHelpIDString(memoryBar, "csh.status.memory");

    statusBar.add(Box.createHorizontalStrut(2));

    statusBar.add(statusEmptyField);
    statusBar.add(Box.createHorizontalStrut(1));

    statusBar.add(solarFluxField);
    statusBar.add(Box.createHorizontalStrut(1));
    statusBar.add(solarIndexAField);
    statusBar.add(Box.createHorizontalStrut(1));
    statusBar.add(solarIndexKField);
    statusBar.add(Box.createHorizontalStrut(1));

    statusBar.add(timeStatusLabel);
    statusBar.add(Box.createHorizontalStrut(1));
    statusBar.add(utcTimeField);
    statusBar.add(Box.createHorizontalStrut(1));

    statusBar.add(clockPanel);
    statusBar.add(Box.createHorizontalStrut(1));
    statusBar.add(getLoadProgressBar());
    statusBar.add(Box.createHorizontalStrut(1));

    // The memory bar keeps the shared width but is only 14 pixels high.
    final Dimension memoryBarSize = new Dimension(sizeMinimum.width, 14);

    ComponentSizes.setFixedSize(memoryBar, memoryBarSize);
    // Inserted at index 1, after the first 2-pixel strut, followed by its own strut at index 2, so
    // the memory bar ends up at the left before the empty field.
    statusBar.add(memoryBar, 1);
    statusBar.add(Box.createHorizontalStrut(1), 2);
  }

  public JCheckBoxMenuItem getQueryToolBarItem() { return queryToolBarItem; }

  public JCheckBoxMenuItem getMapToolBarItem() { return mapToolBarItem; }

  /**
   * Adds edit items with Ctrl+C, Ctrl+A and Ctrl+F, toolbar toggles, the three view items in one
   * button group with Alt+1, Alt+2 and Alt+3, the time mode and week-start submenus, and a
   * language submenu. It then inserts the query and solar update items at the top of the tools
   * menu. buildContents and setLocalTimeMode use the menus it stores.
   */
  public JMenuBar createMenuBar() {
    final JMenuBar menuBar = super.createMenuBar();

    editMenu.add(new JMenuItem(copyAction)).
      setAccelerator(KeyStrokes.ctrlC);

    editMenu.addSeparator();

    editMenu.add(new JMenuItem(selectAllAction)).
      setAccelerator(KeyStrokes.ctrlA);

    editMenu.addSeparator();

    editMenu.add(new JMenuItem(getFindAction())).
      setAccelerator(KeyStrokes.ctrlF);

    queryToolBarItem = new JCheckBoxMenuItem(queryToolBarAction);

    toolBarsMenu.add(queryToolBarItem);

    mapToolBarItem = new JCheckBoxMenuItem(mapToolBarAction);

    toolBarsMenu.add(mapToolBarItem);

    viewMenu.addSeparator();

    final ButtonGroup buttonGroup =
        new ButtonGroup();

    JMenuItem tabItem;

    tabItem = new CheckMenuItem(stationsView);

    buttonGroup.add(tabItem);
    // Giving each view action its menu item lets the action keep the radio check in step when the
    // view changes.
    stationsView.setMenuItem(tabItem);

    viewMenu.add(tabItem);

    tabItem.setAccelerator(KeyStroke.getKeyStroke
                           (KeyEvent.VK_1,
                            KeyEvent.ALT_MASK));

    tabItem = new CheckMenuItem(mufView);

    buttonGroup.add(tabItem);

    mufView.setMenuItem(tabItem);

    viewMenu.add(tabItem);

    tabItem.setAccelerator(KeyStroke.getKeyStroke
                           (KeyEvent.VK_2,
                            KeyEvent.ALT_MASK));

    tabItem = new CheckMenuItem(mapView);

    buttonGroup.add(tabItem);

    mapView.setMenuItem(tabItem);

    viewMenu.add(tabItem);

    tabItem.setAccelerator(KeyStroke.getKeyStroke
                           (KeyEvent.VK_3,
                            KeyEvent.ALT_MASK));

    viewMenu.addSeparator();

    // Adds an item with the text of "view.current".
    viewMenu.add(LocalizedText.stripMnemonic("view.current"));

    viewMenu.addSeparator();

    timeModeMenu =
      new LocalizedMenu("time");

    final ButtonGroup timeModeGroup =
      new ButtonGroup();

    localTimeItem =
      new CheckMenuItem(getUseLocalTimeAction());

    utcTimeItem =
      new CheckMenuItem(getUseUtcTimeAction());

    localTimeItem.setAccelerator
      (KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));

    utcTimeItem.setAccelerator
      (KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));

    timeModeGroup.add(localTimeItem);
    timeModeGroup.add(utcTimeItem);

    timeModeMenu.add(localTimeItem);
    timeModeMenu.add(utcTimeItem);

    this.viewMenu.add(timeModeMenu).setIcon(Icons.emptyIcon);

    // The listener object is created for its side effect of attaching itself to the menu; no
    // reference is kept.
    new MenuInvokerResetListener(this, timeModeMenu);

    weekStartMenu =
      new LocalizedMenu("time.days");

    final ButtonGroup weekStartGroup =
      new ButtonGroup();

    weekStartSundayItem =
      new CheckMenuItem(getWeekStartSundayAction());

    weekStartMondayItem =
      new CheckMenuItem(getWeekStartMondayAction());

    weekStartGroup.add(weekStartSundayItem);
    weekStartGroup.add(weekStartMondayItem);

    weekStartMenu.add(weekStartSundayItem);
    weekStartMenu.add(weekStartMondayItem);

    this.viewMenu.add(weekStartMenu).setIcon(Icons.emptyIcon);

    new MenuInvokerResetListener(this, weekStartMenu);

    viewMenu.addSeparator();

    final JMenu langMenu =
        new LocalizedMenu("view.language");

    this.viewMenu.add(langMenu).setIcon(Icons.emptyIcon);

    final ButtonGroup langMenuGroup =
        new ButtonGroup();

    // One check item per locale action, all in a single button group so only one language shows as
    // chosen; each item is also kept in the language item list.
    final Iterator languageIterator =
        getApplication().getLocaleActions().iterator();

    while (languageIterator.hasNext()) {
      final Action languageAction =
          (Action)languageIterator.next();

      final CheckMenuItem languageItem =
          new CheckMenuItem(languageAction);

      getLanguageItems().add(languageItem);

      langMenuGroup.add(languageItem);

      langMenu.add(languageItem);
    }

    // Positions 0 to 3 place query, a separator, solar update and a separator ahead of the tools
    // menu's existing items.
    toolsMenu.insert
      (new JMenuItem(getQueryAction()), 0).setAccelerator
      (KeyStrokes.unassigned);

    toolsMenu.insertSeparator(1);

    toolsMenu.insert
      (new JMenuItem(getSolarUpdateAction()), 2);

    toolsMenu.insertSeparator(3);

    return menuBar;
  }

  /**
   * Builds the standard toolbar. The open button and a narrow recent-files arrow are joined in one
   * panel, followed by print, preview, copy, find and the help buttons. buildQueryFields is called
   * last, so the query toolbar is built whenever this method runs.
   */
  public JComponent createToolBar() {
    this.toolBar = new StandardToolBar(this, this,
                                 "standard",
                                 "csh.toolbar.standard");

    openButton =
      toolBar.addButton(openAction, "csh.toolbar.file.open");

    final int openButtonWidth =
      openButton.getPreferredSize().width;

    final Dimension openButtonSize =
      new Dimension(openButtonWidth, openButtonWidth);

    final JPanel openButtonsPanel = new JPanel();

    openButtonsPanel.setLayout(new BoxLayout(openButtonsPanel, BoxLayout.X_AXIS));

    openButtonsPanel.add(openButton);
    // The open button is fixed to a square of its preferred width.
    ComponentSizes.setFixedSize(openButton, openButtonSize);

    recentAction = new ShowRecentMenuAction(this);

    recentMenuAction =
      new RecentButtonAction(this, "file.recent", "resources/images/downarrow.gif");

    final JRootPane rootPane = frame.getRootPane();

    final InputMap rootInputMap =
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    final ActionMap rootActionMap =
        rootPane.getActionMap();

    // Ctrl+Shift+O anywhere in the window opens the recent files action through the root pane
    // maps.
    final String ACTION_RECENT = "recent";

    rootInputMap.put(KeyStrokes.ctrlShiftO, ACTION_RECENT);

    rootActionMap.put(ACTION_RECENT, recentAction);

    recentButton = new ToolbarToggleButton(recentMenuAction, "csh.toolbar.file.open");

    final Insets margin = recentButton.getMargin();
    margin.left = 2;
    margin.right = 2;
    recentButton.setMargin(margin);

    // The arrow button is 2 pixels narrower than its preferred width and exactly as tall as the
    // open button, so the two line up.
    final Dimension arrowSize =
        new Dimension(recentButton.getPreferredSize().width - 2,
                      openButton.getPreferredSize().height);

    ComponentSizes.setFixedSize(recentButton, arrowSize);

    openButtonsPanel.add(recentButton);

    openButtonsPanel.setOpaque(false);

    openButtonsPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    toolBar.add(openButtonsPanel);

    // The arrow has no border of its own; the mouse and model listeners below tie the open and
    // arrow borders together so the pair looks like one control.
    recentButton.setBorderPainted(false);

    openButton.addMouseListener(new RecentButtonBorderListener(this));

    openButton.getModel().addChangeListener(new OpenButtonModelListener(this));

    recentButton.addMouseListener(new OpenButtonBorderListener(this));

    final InputMap fileInputMap =
        openButton.getInputMap
        (JComponent.WHEN_FOCUSED);

    final InputMap recentMenuInputMap =
        recentButton.getInputMap
        (JComponent.WHEN_FOCUSED);

    final ActionMap fileActionMap =
        openButton.getActionMap();

    final ActionMap recentMenuActionMap =
        recentButton.getActionMap();

    final String ACTION_ARROW = "arrow";

    // Down on either focused button runs the recent action, the same as the root-level shortcut.
    fileInputMap.put(KeyStrokes.down, ACTION_ARROW);

    recentMenuInputMap.put(KeyStrokes.down, ACTION_ARROW);

    fileActionMap.put(ACTION_ARROW, recentAction);

    recentMenuActionMap.put(ACTION_ARROW, recentAction);

    toolBar.addSeparator();

    toolBar.addButton(printAction, "csh.toolbar.file.print");
    toolBar.addButton(previewAction, "csh.toolbar.file.preview");

    toolBar.addSeparator();

    toolBar.addButton(copyAction, "csh.toolbar.edit.copy");
    toolBar.addButton(getFindAction(), "csh.toolbar.edit.find");

    toolBar.addSeparator();

    toolBar.addButton(contextHelpAction, "csh.toolbar.help.context.key");
    toolBar.addButton(mouseHelpAction, "csh.toolbar.help.context.mouse");

    // An invisible button is added to the toolbar and kept in tooltipButton.
    tooltipButton = new JButton();

    tooltipButton.setVisible(false);

    toolBar.add(tooltipButton);

    buildQueryFields();

    return this.toolBar;
  }

  public AppToolBar getQueryToolBar() { return queryToolBar; }

  /**
   * Builds each query field as a DelimitedTextEditor with an auto-complete editor linked back to
   * it as its popup, plus a label for it, then adds Enter key listeners and lays them out on a new
   * query toolbar. Every choice vector's order must match the index tests in runQuery.
   */
  public void buildQueryFields() {
    // Each entry list starts with "" so an empty choice appears at the top of the list.
    final Vector entries = new Vector();
    entries.add("");

    final AutoCompleteTextField stationEditor =
      new AutoCompleteTextField();

    stationField =
        new DelimitedTextEditor
        ("station.text",
         "csh.station.toolbar.station",
         entries, stationEditor);

    stationEditor.setPopup(stationField);
    ComponentSizes.setFixedSize(stationField, AbstractComboBox.fixedSize);

    final JLabel stationFieldLabel =
        new LocalizedLabel
        ("radio.station",
         "csh.station.toolbar.station");

    stationFieldLabel.setLabelFor(stationField);

    // program

    final Vector programChoice = new Vector();
    programChoice.add(NAME_TEXT);
    programChoice.add(FORMAT_TEXT);

    programIxBox =
        new PersistentComboBox
        ("program.ix",
         "csh.station.toolbar.program.ix",
         programChoice);

    final Vector programEntries = new Vector();
    programEntries.add("");

    final AutoCompleteTextField programEditor =
      new AutoCompleteTextField();

    programTextBox =
        new DelimitedTextEditor
        ("program.text",
         "csh.station.toolbar.program.text",
         programEntries, programEditor);

    programEditor.setPopup(programTextBox);
    ComponentSizes.setFixedSize(programTextBox, AbstractComboBox.fixedSize);

    final JLabel programQueryLabel =
        new LocalizedLabel
        ("radio.broadcast.program",
         "csh.station.toolbar.program");

    programQueryLabel.setLabelFor(programTextBox);

    // language

    final Vector languageEntries = new Vector();
    languageEntries.add("");

    final AutoCompleteTextField languageEditor =
      new AutoCompleteTextField();

    languageBox =
        new DelimitedTextEditor
        ("language",
         "csh.station.toolbar.language",
         languageEntries, languageEditor);

    languageEditor.setPopup(languageBox);
    ComponentSizes.setFixedSize(languageBox, AbstractComboBox.fixedSize);

    final JLabel languageFieldLabel =
        new LocalizedLabel
        ("radio.broadcast.language",
         "csh.station.toolbar.language");

    languageFieldLabel.setLabelFor(languageBox);

    // days

    daysField =
        new DayComboBox();

    daysField.getDayField().setPopup(daysField);
    ComponentSizes.setFixedSize(daysField, AbstractComboBox.fixedSize);

    final JLabel daysFieldLabel =
        new LocalizedLabel
        ("time.days",
         "csh.station.toolbar.days");

    daysFieldLabel.setLabelFor(daysField);

    // time

    final Vector times = new Vector();
    // Besides empty, the time list offers the four relative entries that become the now and hour
    // flags in runQuery.
    times.add("");
    times.add(TimeRangeFormat.NOW);
    times.add(TimeRangeFormat.THIS_HOUR);
    times.add(TimeRangeFormat.PREVIOUS_HOUR);
    times.add(TimeRangeFormat.NEXT_HOUR);

    final AutoCompleteTextField timeEditor =
      new AutoCompleteTextField();

    timeBox =
        new DelimitedTextEditor
        ("time",
         "csh.station.toolbar.time",
         times, timeEditor);

    timeEditor.setPopup(timeBox);
    ComponentSizes.setFixedSize(timeBox, AbstractComboBox.fixedSize);

    final JLabel timeFieldLabel =
        new LocalizedLabel
        ("time",
         "csh.station.toolbar.time");

    timeFieldLabel.setLabelFor(timeBox);

    // frequency

    final Vector frequencies = new Vector();
    frequencies.add("");

    frequencies.add(FrequencyFormat.LONG_WAVE);
    frequencies.add(FrequencyFormat.MEDIUM_WAVE);
    frequencies.add(FrequencyFormat.TROPICAL_WAVE);
    frequencies.add(FrequencyFormat.SHORT_WAVE);
    frequencies.add(FrequencyFormat.FM);

    final Set meterBands =
        FrequencyFormat.METER_BANDS.keySet();

    final ArrayList meterBandList =
        new ArrayList(meterBands);

    // Sorts the meter band keys as strings, moves the second one to the end, then reverses: for
    // keys sorted as [a, b, c, d] this gives [a, c, d, b] and then [b, d, c, a]. The map must hold
    // at least two keys or remove(1) throws.
    Collections.sort(meterBandList);
    meterBandList.add(meterBandList.remove(1));
    Collections.reverse(meterBandList);

    final Iterator meterBandIterator =
        meterBandList.iterator();

    while (meterBandIterator.hasNext()) {
      final String meterBand =
          (String)meterBandIterator.next();

      final String meterBandText =
          meterBand + 'm';

      // Cyrillic metre suffix
      final String russianMeterBandText =
          meterBand + 'м';

      // Each band becomes a LocalizedString keyed by the band number; every form uses the Latin
      // 'm' suffix except the sixth, which uses the Cyrillic suffix.
      frequencies.add(new LocalizedString
                      (meterBand,
                       meterBandText,
                       meterBandText,
                       meterBandText,
                       meterBandText,
                       meterBandText,
                       russianMeterBandText,
                       meterBandText,
                       meterBandText));
    }

    final AutoCompleteTextField frequencyEditor =
      new AutoCompleteTextField();

    frequencyBox =
        new DelimitedTextEditor
        ("frequency",
         "csh.station.toolbar.frequency.text",
         frequencies, frequencyEditor);

    // Frequency entries are separated by ';' rather than ','.
    frequencyBox.setSeparator(';');

    frequencyEditor.setPopup(frequencyBox);
    ComponentSizes.setFixedSize(frequencyBox, AbstractComboBox.fixedSize);

    final JLabel frequencyFieldLabel =
        new LocalizedLabel
        ("radio.broadcast.frequency",
         "csh.station.toolbar.frequency");

    frequencyFieldLabel.setLabelFor(frequencyBox);

    // And the spread slider

    frequencySpreadSlider = new FrequencySpreadSlider();

    CSH.setHelpIDString(frequencySpreadSlider,
                        "csh.station.toolbar.frequency.spread");

    frequencySpreadSlider.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    // Signal:

    final Vector signalChoice = new Vector();
    signalChoice.add(POWER_TEXT);
    signalChoice.add(AZIMUTH_TEXT);
    signalChoice.add(MODULATION_TEXT);

    signalIxBox =
        new PersistentComboBox
        ("signal.ix",
         "csh.station.toolbar.signal.ix",
         signalChoice);

    final Vector signalEntries = new Vector();
    signalEntries.add("");

    final AutoCompleteTextField signalEditor =
      new AutoCompleteTextField();

    signalTextBox =
        new DelimitedTextEditor
        ("signal.text",
         "csh.station.toolbar.signal.text",
         signalEntries, signalEditor);

    signalEditor.setPopup(signalTextBox);
    ComponentSizes.setFixedSize(signalTextBox, AbstractComboBox.fixedSize);

    final JLabel signalFieldLabel =
        new LocalizedLabel
        ("radio.broadcast.signal",
         "csh.station.toolbar.signal");

    signalFieldLabel.setLabelFor(signalTextBox);

    // Target

    final Vector targetChoice = new Vector();
    targetChoice.add(AREA_TEXT);
    targetChoice.add(ZONE_TEXT);

    targetIxBox =
        new PersistentComboBox
        ("target.ix",
         "csh.station.toolbar.target.ix",
         targetChoice);

    final Vector targetEntries = new Vector();
    targetEntries.add("");
    targetEntries.add(HOME_TEXT);

    final AutoCompleteTextField targetEditor =
      new AutoCompleteTextField();

    targetTextBox =
        new DelimitedTextEditor
        ("target.text",
         "csh.station.toolbar.target.text",
         targetEntries, targetEditor);

    targetEditor.setPopup(targetTextBox);
    ComponentSizes.setFixedSize(targetTextBox, AbstractComboBox.fixedSize);

    final JLabel targetFieldLabel =
        new LocalizedLabel
        ("query.target",
         "csh.station.toolbar.target");

    targetFieldLabel.setLabelFor(targetTextBox);

    // Location

    final Vector locationChoice = new Vector();
    locationChoice.add(LOCATION_NAME_TEXT);
    locationChoice.add(COUNTRY_TEXT);
    locationChoice.add(LOCATION_ZONE_TEXT);

    locationIxBox =
        new PersistentComboBox
        ("location.ix",
         "csh.station.toolbar.location.ix",
         locationChoice);

    final Vector locationEntries = new Vector();
    locationEntries.add("");

    final AutoCompleteTextField locationEditor =
      new AutoCompleteTextField();

    locationTextBox =
        new DelimitedTextEditor
        ("location.text",
         "csh.station.toolbar.location.text",
         locationEntries, locationEditor);

    locationEditor.setPopup(locationTextBox);
    ComponentSizes.setFixedSize(locationTextBox, AbstractComboBox.fixedSize);

    final JLabel locationFieldLabel =
        new LocalizedLabel
        ("radio.location",
         "csh.station.toolbar.location");

    locationFieldLabel.setLabelFor(locationTextBox);

    // Key handling for every query field

    stationField.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, stationField));
    programIxBox.addKeyListener(new QueryEnterKeyListener(this, programIxBox));
    programTextBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, programTextBox));
    languageBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, languageBox));
    daysField.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, daysField));
    timeBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, timeBox));
    frequencyBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, frequencyBox));
    // The slider gets the same Enter key handling but passes no combo box.
    frequencySpreadSlider.addKeyListener(new QueryEnterKeyListener(this, null));
    signalIxBox.addKeyListener(new QueryEnterKeyListener(this, signalIxBox));
    signalTextBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, signalTextBox));
    targetIxBox.addKeyListener(new QueryEnterKeyListener(this, targetIxBox));
    targetTextBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, targetTextBox));
    locationIxBox.addKeyListener(new QueryEnterKeyListener(this, locationIxBox));
    locationTextBox.getEditor().getEditorComponent().addKeyListener(new QueryEnterKeyListener(this, locationTextBox));

    // Fields are added in pairs for program, signal, target and location: the index box with the
    // label, then the text box without one. Separators go between the groups.
    this.queryToolBar = new QueryToolBar(this, this, "query", "csh.station.toolbar");

    queryToolBar.addSeparator(AppToolBar.thinSeparatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        stationFieldLabel, stationField)),
                        "csh.station.toolbar.station");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        programQueryLabel, programIxBox)),
                        "csh.station.toolbar.program");

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        null, programTextBox)),
                        "csh.station.toolbar.program");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        languageFieldLabel, languageBox)),
                        "csh.station.toolbar.language");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        daysFieldLabel, daysField)),
                        "csh.station.toolbar.days");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        timeFieldLabel, timeBox)),
                        "csh.station.toolbar.time");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        frequencyFieldLabel, frequencyBox)),
                        "csh.station.toolbar.frequency");

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        null, frequencySpreadSlider)),
                        "csh.station.toolbar.frequency");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        signalFieldLabel, signalIxBox)),
                        "csh.station.toolbar.signal");

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        null, signalTextBox)),
                        "csh.station.toolbar.signal");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        targetFieldLabel, targetIxBox)),
                        "csh.station.toolbar.target");

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        null, targetTextBox)),
                        "csh.station.toolbar.target");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        locationFieldLabel, locationIxBox)),
                        "csh.station.toolbar.location");

    CSH.setHelpIDString(queryToolBar.add
                        (new LabeledToolBarField(this, queryToolBar,
                                        null, locationTextBox)),
                        "csh.station.toolbar.location");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    queryButton =
        queryToolBar.addButton(queryAction,
         "csh.station.toolbar.query");

    queryToolBar.addSeparator(AppToolBar.separatorSize);

    // The outline toggle is kept so setProgramLevel can sync its selection.
    outlineToggleButton =
        queryToolBar.addToggleButton
        (getShortOutlineAction(),
         "csh.station.toolbar.outline.short");
  }

  public StationKey getUserLocation() { return userLocation; }

  public void setSolarFlux(final double solarFlux) {
    this.solarFlux = solarFlux;
  }

  public double getSolarFlux() { return (solarFlux); }

  /**
   * Restores window settings in a fixed order. The stations panel is preloaded before the
   * superclass loads, and sound is muted while field histories reload. The home location and flux
   * are set before updateScheduleAt needs them, and the modes come last so their setters find
   * built panels and menus. With withStartup, reopen is enabled only if a first recent path is
   * stored.
   */
  public synchronized void loadSettings(final Preferences p,
                                        final boolean withStartup) {

    getStationsPanel().preloadSettings(p, withStartup);

    super.loadSettings(p, withStartup);

    if (withStartup) {
      final String path = p.get("file.recent.1.path", null);
      reopenAction.setEnabled(path != null);
    }

    // Mute the combo boxes while their histories are restored
    final Object soundProperty =
        UIManager.get("Sound.enabled");

    // The previous "Sound.enabled" value is put back straight after the field states are loaded.
    UIManager.put("Sound.enabled", Boolean.FALSE);

    stationField.loadState(p, withStartup);
    programIxBox.setPreferences(p, withStartup);
    programTextBox.loadState(p, withStartup);
    languageBox.loadState(p, withStartup);

    daysField.loadState(p, withStartup);
    timeBox.loadState(p, withStartup);

    frequencyBox.loadState(p, withStartup);

    // The spread defaults to 0, which leaves frequency ranges unwidened in runQuery.
    frequencySpreadSlider.setValue(preferences.getInt("tools.query.frequency.spread", 0));

    signalIxBox.setPreferences(p, withStartup);
    signalTextBox.loadState(p, withStartup);
    targetIxBox.setPreferences(p, withStartup);
    targetTextBox.loadState(p, withStartup);
    locationIxBox.setPreferences(p, withStartup);
    locationTextBox.loadState(p, withStartup);
    UIManager.put("Sound.enabled", soundProperty);

    getStationsPanel().loadSettings(p, withStartup);

    // A missing or unparsable longitude falls back to Longitude.origin, and the latitude likewise
    // to Latitude.DEFAULT, so userLocation is never left unset after loading.
    Longitude longitude;
    try {
      final String longitudeString = p.get("user.home.coordinates.longitude", "");
      longitude = (Longitude)
        new LongitudeDegreeFormat().parseObject(longitudeString);
    } catch (final ParseException parseException) {
      longitude = Longitude.origin;
    }

    Latitude latitude;
    try {
      final String latitudeString = p.get("user.home.coordinates.latitude", "");
      latitude = (Latitude)
        new LatitudeDegreeFormat().parseObject(latitudeString);
    } catch (final ParseException parseException) {
      latitude = Latitude.DEFAULT;
    }

    userLocation = new StationKey(longitude, latitude);

    // The stored flux defaults to 120, the same default updateSolarIndexes shows.
    solarFlux = SolarData.fromFlux(p.getInt("solar.flux", 120));

    mapPanel.loadSettings(p, withStartup);
    mufPanel.loadSettings(p, withStartup);

    updateSolarIndexes();

    // Recomputes the schedule for now and pushes the time to all three views.
    updateScheduleAt(new Date(), true);

    setLocalTimeMode(p.getBoolean("time.mode.local", false));

    // Without a stored value, the first day of the week comes from the default locale's calendar.
    setWeekStartDay(p.getInt("time.week.day.first",
                          Calendar.getInstance(Locale.getDefault()).
                          getFirstDayOfWeek()));

    setProgramLevel(p.getBoolean("stations.programlevel", false));
  }

  /**
   * Writes the same keys loadSettings reads: modes, every query field and index box, the spread
   * slider, the three panels and the program level; the superclass saves last.
   */
  public void saveSettings(final Preferences p) {
    p.putInt("time.week.day.first", getWeekStartDay());

    p.putBoolean("time.mode.local", isLocalTimeMode());

    stationField.saveState(p);
    programIxBox.savePrefs(p);
    programTextBox.saveState(p);
    languageBox.saveState(p);

    daysField.saveState(p);
    timeBox.saveState(p);

    frequencyBox.saveState(p);
    p.putInt("tools.query.frequency.spread", frequencySpreadSlider.getValue());

    signalIxBox.savePrefs(p);
    signalTextBox.saveState(p);
    targetIxBox.savePrefs(p);
    targetTextBox.saveState(p);
    locationIxBox.savePrefs(p);
    locationTextBox.saveState(p);

    getStationsPanel().saveSettings(p);
    getMapPanel().saveSettings(p);
    getMufPanel().saveSettings(p);

    p.putBoolean("stations.programlevel", isProgramLevel());

    super.saveSettings(p);
  }

  /**
   * After the superclass reset, the stations and map toolbars are docked back into their panels
   * and shown.
   */
  public void resetLayout() {
    super.resetLayout();
    dock(getStationsPanel().getToolBar(), getStationsPanel());
    dock(getMapPanel().getToolBar(), getMapPanel());
    getStationsPanel().setVisibleState(true, true);
    getMapPanel().setToolBarVisible(true, true);
  }

  /**
   * Preferences are reloaded from the application before the standard, stations and map toolbars
   * are restored from them.
   */
  public void restoreLayout() {
    preferences = getApplication().getPrefs();

    ToolbarLayout.restoreToolbar
      (getPreferences(), getToolBarContainer(), getStandardToolBar(), true);

    ToolbarLayout.restoreToolbar
      (getPreferences(), getStationsPanel(), getStationsPanel().getToolBar(), true);

    ToolbarLayout.restoreToolbar
      (getPreferences(), getMapPanel(), getMapPanel().getToolBar(), true);
  }

  /**
   * Saves the same three toolbar layouts that restoreLayout reads back.
   */
  public void saveLayout(final Preferences p) {
    ToolbarLayout.saveToolbar(p, getToolBarContainer(), getStandardToolBar(), false);
    ToolbarLayout.saveToolbar(p, getStationsPanel(), getStationsPanel().getToolBar(),
                              false);
    ToolbarLayout.saveToolbar(p, getMapPanel(), getMapPanel().getToolBar(),
                              false);
  }

  /**
   * Texts changed with the locale, so the indexes are refilled, the flux field resized for its new
   * short label and the time label refreshed.
   */
  public void onLocaleChanged(final Locale previousLocale,
                               final Locale newLocale) {
    super.onLocaleChanged(previousLocale, newLocale);

    updateSolarIndexes();
    updateFluxLabelWidth();
    getTimeStatusLabel().setLocal(isLocalTimeMode());
  }

  /**
   * Measures the short flux label followed by three digits and compares it with the time field's
   * width less the flux field margins and a 3-pixel gap. For example, with a time field width of
   * 60, margins of 2 and 2, and the gap, 53 pixels remain; a 58-pixel label does not fit, so the
   * flux field gets width 120 and its own height, and otherwise it takes the time field's size.
   */
  public void updateFluxLabelWidth() {
    final FontMetrics fontMetrics =
        ScratchGraphics.getGraphics().
        getFontMetrics();

    final int fluxWidth =
        fontMetrics.stringWidth(LocalizedText.stripMnemonic("solar.flux.short") + " " + "000");

    final Insets margin =
        solarFluxField.getMargin();

    final int gap = 3;

    final int textWidth = utcTimeField.getPreferredSize().width;
    final int inner = textWidth - (margin.left + margin.right + gap);

    // Widen the flux field when the short label does not fit
    final boolean labelTooWide = inner < fluxWidth;

    final Dimension minimumSize;
    if (labelTooWide) {
      final int minimumWidth = textWidth * 2;
      final int minimumHeight = (int)solarFluxField.getPreferredSize().getHeight();
      minimumSize = new Dimension(minimumWidth, minimumHeight);
    } else {
      minimumSize = utcTimeField.getPreferredSize();
    }

    ComponentSizes.setFixedSize(solarFluxField, minimumSize);
  }

  /**
   * On a real change the day goes to the days field, the clock and the stations table. The menu
   * check is set every time: Calendar.SUNDAY checks the Sunday item and any other value checks the
   * Monday item.
   */
  public void setWeekStartDay(final int day) {
    if (getWeekStartDay() != day) {
      weekStartDay = day;
      getDaysField().setMode(day);
      getClockPanel().setWeekStartDay(day);
      getStationsPanel().getTable().repaint();
    }
    final JPopupMenu popup =
      getWeekStartMenu().getPopupMenu();
    if (day == Calendar.SUNDAY) {
      getWeekStartSundayItem().setSelected(true);
      popup.setSelected(getWeekStartSundayItem());
    } else {
      getWeekStartMondayItem().setSelected(true);
      popup.setSelected(getWeekStartMondayItem());
    }
  }

  public int getWeekStartDay() { return (weekStartDay); }

  public LocalizedMenu getWeekStartMenu() { return (weekStartMenu); }

  public CheckMenuItem getWeekStartSundayItem() { return (weekStartSundayItem); }

  public CheckMenuItem getWeekStartMondayItem() { return (weekStartMondayItem); }

  /**
   * On a real change the stations panel refreshes and the muf panel switches zone. The label, time
   * field and menu check are updated on every call, so loading false at startup still marks UTC as
   * chosen.
   */
  public void setLocalTimeMode(final boolean localTime) {
    if (isLocalTimeMode() != localTime) {
      localTimeMode = localTime;
      getStationsPanel().refresh(true, false);
      getMufPanel().setLocalTime(localTime);
    }
    getTimeStatusLabel().setLocal(localTime);
    setTimeFieldDate(new Date());

    final JPopupMenu popup =
      getTimeModeMenu().getPopupMenu();

    if (localTime) {
      getLocalTimeItem().setSelected(true);
      popup.setSelected(getLocalTimeItem());
    } else {
      getUtcTimeItem().setSelected(true);
      popup.setSelected(getUtcTimeItem());
    }
  }

  public boolean isLocalTimeMode() { return (localTimeMode); }

  public LocalizedMenu getTimeModeMenu() { return (timeModeMenu); }

  public CheckMenuItem getLocalTimeItem() { return (localTimeItem); }

  public CheckMenuItem getUtcTimeItem() { return (utcTimeItem); }

  /**
   * Memory and the time field update on each call; the schedule and clock update only when the
   * minute has changed.
   */
  public void updateStatus(final int memoryTotal, final int memoryUsed,
                          final Date date,
                          final boolean minuteChanged) {
    setMemoryUsage(memoryTotal, memoryUsed);
    setTimeFieldDate(date);

    if (minuteChanged) {
      updateScheduleAt(date, true);
      setClockDate(date);
    }
  }

  /**
   * Recomputes using the group currently shown by the stations panel; that view must be a
   * ChannelGroup, since it is cast without a check.
   */
  public void updateScheduleAt(final Date date,
                             final boolean setViewTimes) {
    computeAndShow(date,
                   (ChannelGroup)
                   getStationsPanel().getView(),
                   setViewTimes);
  }

  /**
   * Works in UTC. From now it derives the weekday mask, an hour-and-minute Time, a 1-based month,
   * the day of month and a fractional hour, and passes them to the group's schedule with the flux
   * and home location. For example, 14:30 UTC on a day in March gives month 3.0 and hour 14.5. A
   * null group does nothing.
   */
  public synchronized void computeAndShow(final Date now,
                                          final ChannelGroup group,
                                          final boolean setViewTimes) {
    if (group != null) {
      final Calendar calendar = Calendars.getUtcCalendar();
      calendar.setTime(now);

      final int dayOfWeek =
          calendar.get(Calendar.DAY_OF_WEEK);

      final DayMask day =
          new DayMask(dayOfWeek);

      final Time time = new Time(calendar.get(Calendar.HOUR_OF_DAY),
          calendar.get(Calendar.MINUTE));

      // Calendar.MONTH counts from 0, so 1 is added.
      final double month = calendar.get(Calendar.MONTH) + 1;

      final double dayOfMonth =
          calendar.get(Calendar.DAY_OF_MONTH);

      final double hour =
          time.getHour() + time.getMinute() / 60.0;

      group.schedule(now,
                   day, time,
                   getSolarFlux(),
                   month,
                   dayOfMonth,
                   hour,
                   getUserLocation()
                   );

      // Views are given the time only when asked; data loads compute the schedule without moving
      // the views.
      if (setViewTimes) {
        getStationsPanel().setTime(now, time);
        getMufPanel().setTime(now, time);
        getMapPanel().setTime(now, time);
      }
    }
  }

  public JProgressBar getMemoryBar() { return memoryBar; }

  /**
   * The maximum is set before the value so the value is read against the new total.
   */
  public void setMemoryUsage(final int total, final int used) {
    getMemoryBar().setMaximum(total);
    getMemoryBar().setValue(used);
  }

  public void onStart() {}

  public void onStop() {}

  /**
   * Static accessors let helper classes in this package reach the frame, content, connection
   * settings, progress timer, preferences dialog and toolbar buttons, which are not otherwise
   * exposed.
   */
  public static JFrame getWindowFrame(final MainWindow window) {
    return window.frame;
  }

  public static AbstractProjectPanel accessContent(final MainWindow window) {
    return window.content;
  }

  public static ConnectionSettings accessConnectionSettings(final MainWindow window) {
    return window.getConnectionSettings();
  }

  public static Timer accessProgressTimer(final MainWindow window) {
    return window.getProgressTimer();
  }

  public static void showPreferencesOf(final MainWindow window, final int tab) {
    window.showPreferences(tab);
  }

  public static ToolbarToggleButton getRecentButton(final MainWindow window) {
    return window.recentButton;
  }

  public static RecentFilesMenu getRecentMenu(final MainWindow window) {
    return window.recentMenu;
  }

  public static JButton getOpenButton(final MainWindow window) {
    return window.openButton;
  }
}
