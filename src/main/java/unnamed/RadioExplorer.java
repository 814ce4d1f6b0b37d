/*
 * Runs a one-second Swing timer that pushes the current time and memory use to every open main
 * window. It also holds the application's shared formats and file filters. The constructor
 * installs a URL handler factory, sets tooltip timing and starts that timer, and exitApplication
 * stops it. Date, day-name, time and decimal formats are built in initLocales and rebuilt in
 * changeLocale. The file filters are created by initFileFilters, and their getters return null
 * before it runs. Window-level changes such as the week start day are fanned out by iterating over
 * all windows.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileView;

public class RadioExplorer extends Application
{
  public Timer timer;			
  public QueryService queryService;
  public FileExtensionFilter eibiTextFilter;
  public FileExtensionFilter eibiZipFilter;
  public FileExtensionFilter fccTextFilter;
  public FileExtensionFilter hfccZipFilter;
  public FileExtensionFilter primetimeTextFilter;
  public FileExtensionFilter swbcBroadcastFilter;
  public FileExtensionFilter swbcProgramFilter;
  public FileView fileView;
  public DateFormat dateFormat;
  public DateFormat dayNameFormat;
  public DateFormat timeFormat;
  public DateFormat clockFormat;

  public RadioExplorer()
  {
    initTimers();
    this.queryService = new QueryService();
  }

  /** Starts the program. */
  public static void main(String[] args)
  { new RadioExplorer(); }

  public final void initTimers()
  {
    // A JVM accepts this factory only once; a second call throws an Error, so only one
    // RadioExplorer can be constructed per JVM.
    URL.setURLStreamHandlerFactory(new ProtocolHandlerFactory());

    ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
    // Tooltips stay up for an hour (3,600,000 ms). A reshow delay of 0 shows the next tooltip at
    // once when the pointer moves to another component.
    toolTipManager.setDismissDelay(3600000);
    toolTipManager.setReshowDelay(0);

    // Swing timers fire on the event dispatch thread, so onTimerTick can touch window components
    // directly once every 1000 ms.
    this.timer = new Timer(1000, new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        { onTimerTick(); }
      });
    this.timer.start();
  }

  public MainFrame createWindow(javax.swing.JFrame owner)
    throws IOException
  { return new MainWindow(this, owner); }

  public void exitApplication()
  {
    // Stopped before the superclass exit so no further tick reaches the windows.
    getTimer().stop();

    super.exitApplication();
  }

  public Timer getTimer()
  { return this.timer; }

  public final void onTimerTick()
  {
    Date now = new Date();
    Calendar utcCalendar = Calendars.getUtcCalendar();
    utcCalendar.setTime(now);

    // True only on the tick whose UTC second reads 0, telling windows that a new minute has begun.
    boolean minuteChanged = utcCalendar.get(Calendar.SECOND) == 0;
    Runtime runtime = Runtime.getRuntime();
    // Sizes are in KiB: with 65,536 KiB allocated and 16,384 KiB free, memUsed is 49,152.
    int memSize = (int) (runtime.totalMemory() / 1024);

    int memUsed = memSize - (int) (runtime.freeMemory() / 1024);
    Iterator iWindows = windowIterator();
    while (iWindows.hasNext())
    {
      // The cast relies on every window being a MainWindow, as createWindow makes them.
      MainWindow window = (MainWindow) iWindows.next();
      window.updateStatus(memSize, memUsed, now, minuteChanged);
    }
  }

  public QueryService getQueryService()
  { return this.queryService; }

  public void setWeekStartDay(int weekStartDay)
  {
    Iterator iWindows = windowIterator();
    while (iWindows.hasNext())
    {
      MainWindow window = (MainWindow) iWindows.next();
      window.setWeekStartDay(weekStartDay);
    }
  }

  public FileExtensionFilter getEibiTextFilter()
  { return eibiTextFilter; }

  public FileExtensionFilter getEibiZipFilter()
  { return eibiZipFilter; }

  public FileExtensionFilter getFccTextFilter()
  { return fccTextFilter; }

  public FileExtensionFilter getHfccZipFilter()
  { return hfccZipFilter; }

  public FileExtensionFilter getPrimetimeTextFilter()
  { return primetimeTextFilter; }

  public FileExtensionFilter getSwbcBroadcastFilter()
  { return swbcBroadcastFilter; }

  public FileExtensionFilter getSwbcProgramFilter()
  { return swbcProgramFilter; }

  public void initFileFilters()
  {
    // All seven filters are assigned together, so a non-null first filter means the whole set
    // exists and repeated calls do nothing.
    if (eibiTextFilter != null) return;

    // Filters that share an extension, such as the three txt filters, are told apart by
    // acceptFile, which delegates to a format-specific check.
    this.eibiTextFilter = new ExtensionFileFilter("txt", "radio.eibi.format.time.txt.name")
    {
      public boolean acceptFile(File file)
      { return EibiTextReader.isScheduleFile(file); }
    };
    this.eibiZipFilter = new ExtensionFileFilter("zip", "radio.eibi.format.time.zip.name")
    {
      public boolean acceptFile(File file)
      { return ZipImporter.isValidArchive(file); }
    };
    this.fccTextFilter = new ExtensionFileFilter("txt", "radio.fcc.format.txt.name")
    {
      public boolean acceptFile(File file)
      { return ScheduleReader.isScheduleFile(file); }
    };
    this.hfccZipFilter = new ExtensionFileFilter("zip", "radio.hfcc.format.zip.name")
    {
      public boolean acceptFile(File file)
      { return ArchiveLoader.isValidArchive(file); }
    };
    this.primetimeTextFilter = new ExtensionFileFilter("txt", "radio.primetime.format.txt.time.name")
    {
      public boolean acceptFile(File file)
      { return PrimetimeTextReader.isScheduleFile(file); }
    };
    this.swbcBroadcastFilter = new ExtensionFileFilter("dbf", "radio.swbc.broadcast.format.name")
    {
      public boolean acceptFile(File file)
      { return ScheduleFileReader.isDbfFile(file); }
    };
    this.swbcProgramFilter = new ExtensionFileFilter("dbf", "radio.swbc.program.format.name")
    {
      public boolean acceptFile(File file)
      { return DbfLoader.isDbfFile(file); }
    };
  }

  public FileView getFileView()
  {
    // Created on first request and reused afterwards.
    if (this.fileView == null) this.fileView = new FileIconView();
    return this.fileView;
  }

  public DateFormat getDateFormat()
  { return this.dateFormat; }

  public DateFormat createDateFormat(Locale locale)
  {
    return DateFormat.getDateInstance(DateFormat.LONG, locale);
  }

  public DateFormat createDayNameFormat(Locale locale)
  {
    // Besides returning the format, this stores it in dayNameFormat; the EEEE pattern gives the
    // full day name, taken in UTC.
    this.dayNameFormat = new SimpleDateFormat("EEEE", locale);
    this.dayNameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return this.dayNameFormat;
  }

  public DateFormat getDayNameFormat()
  { return this.dayNameFormat; }

  public DateFormat getTimeFormat()
  { return this.timeFormat; }

  public DateFormat getClockFormat()
  { return this.clockFormat; }

  public void initTimeFormats(Locale locale)
  {
    // English gets a fixed 24-hour HH:mm:ss pattern; other languages get the locale's medium time
    // style.
    if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage()))
    {
      this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
      this.clockFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    }
    else
    {
      this.timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
      this.clockFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
    }
    // Only timeFormat is switched to UTC; clockFormat keeps the JVM's default time zone.
    this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public void initLocales()
  {
    // Superclass setup runs first, then the formats are built from the default locale; the shared
    // stat and degree formatters are given a null old locale.
    super.initLocales();

    Locale locale = Locale.getDefault();

    this.dateFormat = createDateFormat(locale);
    createDayNameFormat(locale);
    initTimeFormats(locale);

    ((LocaleListener) StatFormat.getShared()).changeLocale(null, locale);
    ((LocaleListener) DegreeFormat.getShared()).changeLocale(null, locale);
  }

  /**
   * Formats numbers with two decimal places.
   */
	public DecimalFormat decimalFormat = new DecimalFormat("#########.00");

  /**
   * Returns the shared format itself, so changeLocale's symbol update reaches every user of it.
   * The pattern always gives two decimals and no grouping: 3.5 becomes 3.50, and 0.25 becomes .25
   * because the integer digits are optional.
   */
  public DecimalFormat getDecimalFormat()
  { return this.decimalFormat; }

  public void changeLocale(Locale oldLocale, Locale newLocale)
  {
    // The date, decimal and time formats use newLocale and are rebuilt before the superclass call.
    // The week start and day names below instead read the default locale after that call.
    this.dateFormat = createDateFormat(newLocale);
    this.getDecimalFormat().setDecimalFormatSymbols(new DecimalFormatSymbols(newLocale));
    initTimeFormats(newLocale);

    super.changeLocale(oldLocale, newLocale);

    Locale locale = Locale.getDefault();

    // The first day of the week comes from the default locale's calendar, for example
    // Calendar.SUNDAY for a US locale, and is pushed to every window.
    setWeekStartDay(Calendar.getInstance(locale).getFirstDayOfWeek());
    createDayNameFormat(locale);
  }

  public void loadDefaults()
  {}

  public String getPreferencesPath()
  { return "RadioExplorer"; }

  public void offsetFloatingWindow(Preferences prefs,
    MainFrame mainFrame, Point offset)
  {
    super.offsetFloatingWindow(prefs, mainFrame, offset);

    final MainWindow window = (MainWindow) mainFrame;

    // Besides the frame, the query toolbar and the map panel's toolbar are shifted by the same
    // offset.
    offsetFloatingToolbar(prefs, window.getQueryToolBar(), offset);

    offsetFloatingToolbar(prefs, window.getMapPanel().getToolBar(), offset);
  }

  public void applyUiSettings(Preferences prefs, boolean full)
  {
    // Clamps solar.flux to 60..360, defaulting to 120 when unset: 400 is stored as 360 and 30 as
    // 60. This is done before the superclass call, so the stored value is already clamped by then.
    prefs.putInt("solar.flux",
      Math.min(Math.max(prefs.getInt("solar.flux", 120), 60), 360));

    super.applyUiSettings(prefs, full);
  }

 
}
