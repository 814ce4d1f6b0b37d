package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Find, Select All and Copy in the views of a sample schedule.
 */
public class FindTest
{
  /**
   * Starts the program once, opens the sample and shows the Stations view
   * with its station rows collapsed and nothing selected.
   */
  static MainWindow openSample() throws Exception
  {
    final MainWindow w = MainWindowTest.start();
    final File file = new File(FindTest.class.getResource("/eibi-text.txt").toURI());
    if (!file.equals(w.getFile(0))) {
      MainWindowTest.open(w, file, 0);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.getStationsView().actionPerformed(null);
          StationTable table = w.getStationsPanel().getTable();
          JTree tree = table.getTree();
          for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
          }
          table.clearSelection();
          table.clearFocusedCell();
          w.getFindTarget().changed = true; // as when the find dialog opens
        }
      });
    return w;
  }

  @Test(timeout = 120000)
  public void findNextMovesToTheNextMatchingCellThenReportsNoMoreMatches() throws Exception
  {
    final MainWindow w = openSample();
    final FindDialog dialog = w.getFindDialog();
    find(dialog, "english");
    assertEquals("[0,6] English", focusedCell(w));
    find(dialog, "english");
    assertEquals("[3,6] English", focusedCell(w));
    find(dialog, "english");
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));

    // Match case and whole word leave nothing to find.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchCaseBox.setSelected(true);
        }
      });
    find(dialog, "ENGLISH");
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchCaseBox.setSelected(false);
          dialog.matchWordBox.setSelected(true);
        }
      });
    find(dialog, "engl");
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));

    // A search in the selected cells asks before it goes on in the others.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchWordBox.setSelected(false);
          w.getStationsPanel().getTable().changeSelection(0, 1, false, false);
        }
      });
    find(dialog, "welle");
    assertEquals(LocalizedText.translate("find.complete.selection.message"), answer(JOptionPane.YES_OPTION));
    assertEquals("[1,1] Deutsche Welle", focusedCell(w));

    // Expand rows goes on into the rows below a collapsed station.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.expandRowsBox.setSelected(true);
          w.getStationsPanel().getTable().clearSelection();
          w.getStationsPanel().getTable().clearFocusedCell();
        }
      });
    find(dialog, "welle");
    find(dialog, "welle");
    assertEquals("[2,1] Deutsche Welle", focusedCell(w));
    dialog.expandRowsBox.setSelected(false);
  }

  @Test(timeout = 120000)
  public void selectAllSelectsEveryRowOfTheActiveViewAndCopyCopiesIt() throws Exception
  {
    final MainWindow w = openSample();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.getSelectAllAction().actionPerformed(null);
          StationTable table = w.getStationsPanel().getTable();
          assertEquals(table.getRowCount(), table.getSelectedRowCount());
          assertFalse(w.getSelectAllAction().isEnabled());
          w.getCopyAction().actionPerformed(null);

          table.changeSelection(0, 1, false, false); // its sites in the MUF view
          w.mufView.actionPerformed(null);
          w.getSelectAllAction().actionPerformed(null);
          assertTrue(w.getMufPanel().isAllSelected());
          w.getStationsView().actionPerformed(null);
        }
      });
    String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    assertTrue(copied, copied.indexOf("\tDeutsche Welle\t") >= 0 && copied.indexOf("\tWWCR Nashville\t") >= 0);
  }

  /** Types the text into the find dialog and presses Find Next. */
  private static void find(final FindDialog dialog, final String text) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.findCombo.setTextValue(text);
          dialog.ok();
        }
      });
  }

  /** Returns "[row,column] value" of the cell the search stopped at. */
  private static String focusedCell(final MainWindow w) throws Exception
  {
    final String[] found = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          StationTable table = w.getStationsPanel().getTable();
          int row = table.getTree().getRowForPath(table.getFocusedPath());
          found[0] = "[" + row + "," + table.getFocusedColumn() + "] "
            + table.getValueAt(row, table.getFocusedColumn());
        }
      });
    return found[0];
  }

  /** Waits for the search's message box, answers it and returns its message. */
  static Object answer(final int option) throws Exception
  {
    while (true) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i].isShowing() && windows[i] instanceof JDialog
            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          final JOptionPane pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
          synchronized (windows[i].getTreeLock()) {
            // the dialog's shown event, which resets the value, is queued before the answer
          }
          SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                pane.setValue(new Integer(option));
              }
            });
          return pane.getMessage();
        }
      }
    }
  }
}
