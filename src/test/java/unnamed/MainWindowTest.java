package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program through main and opens a sample schedule in its main
 * window (one program per JVM: the tests share the started application).
 */
public class MainWindowTest
{
  private static MainWindow window;

  /** Starts the program once and waits until its main window shows. */
  private static synchronized MainWindow start() throws Exception
  {
    if (window == null) {
      if (Application.getInstance() == null) {
        RadioExplorer.main(new String[0]);
      }
      window = (MainWindow) Application.getInstance().getWindow(0);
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
    assertEquals(5, w.getFrame().getJMenuBar().getMenuCount());
    assertTrue(w.getToolBar().isShowing());
  }

  @Test(timeout = 120000)
  public void openingASampleShowsItsStationsInTheTable() throws Exception
  {
    final MainWindow w = start();
    final File file = new File(MainWindowTest.class.getResource("/eibi-text.txt").toURI());
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.openFile(file);
        }
      });
    while (w.getFile(0) == null || w.isBusy()) {
      Thread.sleep(100);
    }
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
    assertEquals(4, w.getStationsPanel().getTable().getRowCount());
    assertTrue(cells.toString(), cells.indexOf("Deutsche Welle") >= 0);
    assertTrue(w.getFrame().getTitle().indexOf("eibi-text.txt") >= 0);
  }
}
