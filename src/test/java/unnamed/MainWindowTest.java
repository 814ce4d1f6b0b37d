/*
 * Drives the running program through its main window. start launches the application through main
 * once and keeps the window in a static field, so every test in the JVM shares it. open, showing,
 * mouse and find also serve the other test classes. Swing work runs on the event thread through
 * invokeAndWait, or through invokeLater when a dialog or message box will show. Meanwhile the test
 * thread polls with short sleeps until a file has loaded, the window is idle or the awaited window
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Starts the program through main and opens a sample schedule in its main
 * window (one program per JVM: the tests share the started application).
 */
public class MainWindowTest
{
  /**
   * Set by the first start call and returned by every later one; start is synchronized, so
   * concurrent callers cannot launch the program twice.
   */
  private static MainWindow window;

  /** Starts the program once and waits until its main window shows. */
  static synchronized MainWindow start() throws Exception
  {
    if (window == null) {
      // main runs only when no application instance exists yet; in either case the first window is
      // taken from the instance.
      if (Application.getInstance() == null) {
        RadioExplorer.main(new String[0]);
      }
      window = (MainWindow) Application.getInstance().getWindow(0);
      // Waits until the frame is on screen and the window has finished its start-up work.
      while (!window.getFrame().isShowing() || window.isBusy()) {
        Thread.sleep(100);
      }
    }
    return window;
  }

  @Test(timeout = 120000)
  public void mainShowsTheMainWindowWithItsMenuBar() throws Exception
  {
    MainWindow w = start();
    // Five top-level menus; contextHelpShowsTheTopicOfTheFocusedView takes Help as index 4.
    assertEquals(5, w.getFrame().getJMenuBar().getMenuCount());
    assertTrue(w.getStandardToolBar().isShowing());
  }

  @Test(timeout = 120000)
  public void openingASampleShowsItsStationsInTheTable() throws Exception
  {
    final MainWindow w = start();
    open(w, new File(MainWindowTest.class.getResource("/eibi-text.txt").toURI()), 0);
    final StringBuffer cells = new StringBuffer();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          JTable table = w.getStationsPanel().getTable();
          for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
              cells.append(table.getValueAt(r, c)).append('|');
            }
          }
        }
      });
    // Each station of the sample becomes one of the four rows; the cell text is gathered on the
    // event thread and used as the failure message.
    assertEquals(4, w.getStationsPanel().getTable().getRowCount());
    assertTrue(cells.toString(), cells.indexOf("Deutsche Welle") >= 0);
    assertTrue(w.getFrame().getTitle().indexOf("eibi-text.txt") >= 0);
  }

  @Test(timeout = 120000)
  public void optionsSetInTheDialogReachThePreferencesAndTheWindow() throws Exception
  {
    final MainWindow w = start();
    // Queued with invokeLater so the test thread is free to wait for the dialog through showing.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.showPreferences(4);
        }
      });
    final SolarOptionsPane pane = (SolarOptionsPane) showing(SolarOptionsPane.class);
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          pane.helpButton.doClick(); // Help (F1): the dialog's topic
          assertTrue(w.getHelpBroker().getCurrentURL().toString().endsWith("/options.html"));
          w.getHelpBroker().setDisplayed(false);
          ((JSpinner) find(pane.tabs.getComponentAt(4), JSpinner.class, null)).setValue(new Integer(150));
          ((LocalizedCheckBox) find(pane.generalOptions, LocalizedCheckBox.class,
              "options.general.tooltip.showontoolbar")).setSelected(false);
          pane.okButton.doClick();
        }
      });
    // A second invokeAndWait runs after any events the OK click queued, so these checks see the
    // applied options.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          assertEquals(150, w.getPreferences().getInt("solar.flux", 0));
          assertTrue(w.solarFluxField.getText().endsWith(" 150"));
          assertFalse(w.getPreferences().getBoolean("view.toolbar.tooltip.enabled", true));
          assertTrue(UIManager.getBoolean("ToolTip.hideOnToolBar"));
          // Restores the UI default, so toolbar tooltips show again in later tests.
          UIManager.put("ToolTip.hideOnToolBar", Boolean.FALSE);
        }
      });
  }

  @Test(timeout = 120000)
  public void optionsWithAnInvalidStoredHomeZoneAreSavedWithAnEmptyOne() throws Exception
  {
    final MainWindow w = start();
    // An unparsable stored zone; pressing OK must replace it with an empty string rather than keep
    // it.
    w.getPreferences().put("user.home.zone", "99x");
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.showPreferences(2);
        }
      });
    final SolarOptionsPane pane = (SolarOptionsPane) showing(SolarOptionsPane.class);
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          pane.okButton.doClick();
        }
      });
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          assertEquals("", w.getPreferences().get("user.home.zone", null));
        }
      });
  }

  @Test(timeout = 120000)
  public void aLanguageItemRelabelsTheMenus() throws Exception
  {
    final MainWindow w = start();
    final JMenu file = w.getFrame().getJMenuBar().getMenu(0);
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // The menu text is checked within the same task, so the relabelling has to happen during
          // doClick.
          languageItem(w, "de").doClick();
          assertEquals("Datei", file.getText());
          languageItem(w, "en").doClick();
          assertEquals("File", file.getText());
        }
      });
  }

  private static JMenuItem languageItem(MainWindow w, String language)
  {
    for (Iterator it = w.getLanguageItems().iterator(); it.hasNext();) {
      JMenuItem item = (JMenuItem) it.next();
      // Matches on the language code alone; returns null when no item has that language.
      if (((LocaleAction) item.getAction()).locale.getLanguage().equals(language)) {
        return item;
      }
    }
    return null;
  }

  @Test(timeout = 120000)
  public void aNewWindowRefusesTheProgramDbfFirstThenAttachesItAndReopensARecentFile() throws Exception
  {
    start();
    final MainWindow[] made = new MainWindow[1];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          try {
            // A second window besides the shared one; the array carries it out of the event-thread
            // task.
            made[0] = (MainWindow) Application.getInstance().createWindow(null);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          made[0].setPreferences(Application.getInstance().getPrefs(), false); // nothing open
        }
      });
    final MainWindow w = made[0];
    File stations = new File(MainWindowTest.class.getResource("/swbc-broadcast.dbf").toURI());
    File programs = new File(MainWindowTest.class.getResource("/swbc-program.dbf").toURI());
    File unknown = File.createTempFile("unknown", ".txt");
    unknown.deleteOnExit();
    // Opening the program table before the broadcast table is refused; the message puts the path
    // between two translated parts.
    assertEquals(LocalizedText.translate("file.open.broadcast.first.1") + programs.getPath()
        + LocalizedText.translate("file.open.broadcast.first.2"), message(w, programs));
    // A file in no known format gets the unknown-format message with its path.
    assertEquals(LocalizedText.translate("file.open.format.unknown") + unknown.getPath(), message(w, unknown));
    open(w, stations, 0);
    open(w, programs, 1);
    // After both tables are open, the station data draws on the data in slot 1 itself, checked by
    // identity.
    assertTrue(w.getStationData().getSource() == w.getData(1));
    // Opening another file in slot 0 leaves the broadcast table only in the recent menu.
    open(w, new File(MainWindowTest.class.getResource("/eibi-text.txt").toURI()), 0);
    for (int i = 0; i < w.recentMenu.getItemCount(); i++) {
      final JMenuItem item = w.recentMenu.getItem(i);
      // Items are matched by the end of their text, which holds the file name.
      if (item.getText().endsWith(stations.getName())) {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              item.doClick();
            }
          });
      }
    }
    // The reopened file loads asynchronously, so the loop polls until slot 0 holds it and the
    // window is idle.
    while (!stations.equals(w.getFile(0)) || w.isBusy()) {
      Thread.sleep(100);
    }
    // A copy that is deleted after opening makes Reload, requested through message with null, fail
    // with the not-found message.
    File gone = File.createTempFile("gone", ".dbf");
    Files.copy(stations.toPath(), gone.toPath(), StandardCopyOption.REPLACE_EXISTING);
    open(w, gone, 0);
    gone.delete();
    assertEquals(LocalizedText.translate("file.open.notfound") + gone.getPath(), message(w, null));
    // Disposing the extra window leaves only the shared one for later tests.
    w.dispose();
  }

  @Test(timeout = 120000)
  public void aRecentListSavedShorterDoesNotBringBackTheFilesItDropped() throws Exception
  {
    final MainWindow w = start();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // Two stored paths, but a size of 1.
          Preferences p = new Preferences("recent");
          p.put("file.recent.1.path", "/a.txt");
          p.put("file.recent.2.path", "/b.txt");
          p.putInt("file.recent.size", 1); // Options: one recent file
          RecentFilesMenu menu = new RecentFilesMenu(w, "file.recent");
          menu.load(p, false);
          menu.save(p);
          p.putInt("file.recent.size", 8);
          menu.load(p, false);
          // Loading with size 1 keeps one path and save stores just that one, so after the size is
          // raised to 8 the second stored path does not come back.
          assertEquals(1, menu.paths.size());
        }
      });
  }

  @Test(timeout = 120000)
  public void aFilterWithoutAnExtensionHasADescription() throws Exception
  {
    String name = LocalizedText.stripMnemonic("radio.eibi.format.time.txt.name");
    // A null extension must still give a description beginning with the stripped format name.
    assertTrue(new FileExtensionFilter(null, "radio.eibi.format.time.txt.name").getDescription().startsWith(name));
  }

  @Test(timeout = 120000)
  public void theViewStripIsTallEnoughForAllItsButtons() throws Exception
  {
    final MainWindow w = start();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          JComponent strip = w.getViewPanel().getNavigator();
          Component last = strip.getComponent(strip.getComponentCount() - 1); // the Map label
          // The bottom edge of the last component must lie within the strip's preferred height, or
          // that component would be cut off.
          assertTrue(last.getY() + last.getHeight() <= strip.getPreferredSize().height);
        }
      });
  }

  @Test(timeout = 120000)
  public void theTableCornerPaintsItsBackground() throws Exception
  {
    BeveledBorderPanel corner = new BeveledBorderPanel();
    corner.setSize(20, 20);
    corner.setDoubleBuffered(false); // painted straight into the image, not through the window's buffer
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    corner.paint(g);
    g.dispose();
    // The centre pixel of the 20 by 20 image must be exactly the background colour.
    assertEquals(corner.getBackground().getRGB(), image.getRGB(10, 10));
  }

  @Test(timeout = 120000)
  public void resetDocksTheStandardToolBarAfterItsFloatingWindowWasClosed() throws Exception
  {
    final MainWindow w = start();
    final AppToolBar bar = w.getStandardToolBar();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          bar.setFloating(true);
          Window floating = bar.getFloatingWindow();
          // Closing the floating window hides the bar; the Reset item must then dock it back into
          // the main frame.
          floating.dispatchEvent(new WindowEvent(floating, WindowEvent.WINDOW_CLOSING));
          assertFalse(bar.isShowing());
          w.toolBarsMenu.getItem(0).doClick(); // View > Toolbars > Reset
          assertTrue(bar.isShowing());
          assertFalse(bar.isFloating());
          assertTrue(SwingUtilities.getWindowAncestor(bar) == w.getFrame());
        }
      });
  }

  @Test(timeout = 120000)
  public void contextHelpShowsTheTopicOfTheFocusedView() throws Exception
  {
    final MainWindow w = FindTest.openSample();
    final JTable table = w.getStationsPanel().getTable();
    Point at = table.getLocationOnScreen();
    Robot robot = new Robot();
    // Real mouse clicks through Robot, 150 pixels right of and 5 below the table's corner, are
    // repeated up to 50 times, 200 ms apart, until the table has focus.
    for (int i = 0; i < 50 && !table.hasFocus(); i++) { // a click on the first row
      robot.mouseMove(at.x + 150, at.y + 5);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      Thread.sleep(200);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          JMenu help = w.getFrame().getJMenuBar().getMenu(4);
          for (int i = 0; i < help.getItemCount(); i++) {
            // getItem returns null at a separator, hence the check before reading the action.
            if (help.getItem(i) != null && help.getItem(i).getAction() == w.contextHelpAction) {
              help.getItem(i).doClick(); // Help > Context help (Alt+F1)
            }
          }
          // The focused station table decides the help topic.
          assertEquals("csh.station.table", w.getHelpBroker().getCurrentID().getIDString());
          w.getHelpBroker().setDisplayed(false);
        }
      });
  }

  /** Opens the file in the window and waits until it is loaded into the slot. */
  static void open(final MainWindow w, final File file, int slot) throws Exception
  {
    // openFile returns before loading ends, so the loop polls until the slot holds this file and
    // the window is idle; if the file never arrives there, only the test's timeout ends the wait.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.openFile(file);
        }
      });
    while (!file.equals(w.getFile(slot)) || w.isBusy()) {
      Thread.sleep(100);
    }
  }

  /** Opens the file in the window (null: File > Reload) and returns the message it answers with. */
  private static Object message(final MainWindow w, final File file) throws Exception
  {
    // Queued with invokeLater so the test thread stays free to find and answer the message box
    // through FindTest.answer.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (file == null) {
            w.reloadAction.actionPerformed(null);
          } else {
            w.openFile(file);
          }
        }
      });
    return FindTest.answer(JOptionPane.OK_OPTION);
  }

  /** Waits until a window of the given type shows. */
  static Window showing(Class type) throws InterruptedException
  {
    // Polls every 100 ms with no limit of its own; only the calling test's timeout stops it.
    while (true) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (type.isInstance(windows[i]) && windows[i].isShowing()) {
          synchronized (windows[i].getTreeLock()) { // the window's shown event is queued now
            return windows[i];
          }
        }
      }
      Thread.sleep(100);
    }
  }

  /** Hands the component a mouse event of the left button at the point. */
  static void mouse(Component c, int id, int x, int y)
  {
    // A single left-button click event with time 0 and no popup trigger, dispatched straight to
    // the component; callers run it on the event thread.
    c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** The first component of the type (and, for a check box, the key) in the tree. */
  static Component find(Component c, Class type, String key)
  {
    // A non-null key is compared only by casting the component to LocalizedCheckBox, so it suits
    // check-box searches only.
    if (type.isInstance(c) && (key == null || key.equals(((LocalizedCheckBox) c).getKey()))) {
      return c;
    }
    // Depth-first search in component order; a component that is not a container has no children
    // to search.
    Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < children.length; i++) {
      Component found = find(children[i], type, key);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
