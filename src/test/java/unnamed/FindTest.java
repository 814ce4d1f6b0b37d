package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Find Next through the find dialog on the stations of a sample schedule.
 */
public class FindTest
{
  @Test(timeout = 120000)
  public void findNextMovesToTheMatchingCellThenReportsNoMoreMatches() throws Exception
  {
    if (Application.getInstance() == null) {
      RadioExplorer.main(new String[0]);
    }
    final MainWindow w = (MainWindow) Application.getInstance().getWindow(0);
    while (!w.getFrame().isShowing() || w.isBusy()) {
      Thread.sleep(100);
    }
    final File file = new File(FindTest.class.getResource("/eibi-text.txt").toURI());
    if (!file.equals(w.getFile(0))) {
      SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            w.openFile(file);
          }
        });
      while (!file.equals(w.getFile(0)) || w.isBusy()) {
        Thread.sleep(100);
      }
    }
    final FindDialog dialog = w.getFindDialog();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.findCombo.setTextValue("spanish");
          dialog.ok();
        }
      });
    final String[] found = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          StationTable table = w.getStationsPanel().getTable();
          int row = table.getTree().getRowForPath(table.getFocusedPath());
          found[0] = String.valueOf(table.getValueAt(row, table.getFocusedColumn()));
        }
      });
    assertTrue(found[0], found[0].indexOf("Spanish") >= 0);

    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.ok();
        }
      });
    JOptionPane message = null;
    while (message == null) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i].isShowing() && windows[i] instanceof JDialog
            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          message = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
          windows[i].dispose();
        }
      }
    }
    assertEquals(LocalizedText.translate("find.complete.message"), message.getMessage());
  }
}
