package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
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
    return open(new File(FindTest.class.getResource("/eibi-text.txt").toURI()));
  }

  /** The same with the file. */
  private static MainWindow open(File file) throws Exception
  {
    final MainWindow w = MainWindowTest.start();
    // The program is shared between tests, so the file is opened only when another one is loaded.
    if (!file.equals(w.getFile(0))) {
      MainWindowTest.open(w, file, 0);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.getStationsView().actionPerformed(null);
          StationTable table = w.getStationsPanel().getTable();
          JTree tree = table.getTree();
          // Collapses from the last row up, so each collapse does not shift the rows still to
          // visit.
          for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
          }
          table.clearSelection();
          table.clearFocusedCell();
          w.getFindOptions().changed = true; // as when the find dialog opens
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
    // Each Find Next starts after the focused cell, so the following search reaches row 3.
    assertEquals("[0,6] English", focusedCell(w));
    find(dialog, "english");
    assertEquals("[3,6] English", focusedCell(w));
    find(dialog, "english");
    // A third search finds no more matches and only shows the complete message, answered with OK.
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));

    // Match case and whole word leave nothing to find.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchCaseBox.setSelected(true);
        }
      });
    // With match case on, the cell text English no longer matches ENGLISH.
    find(dialog, "ENGLISH");
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchCaseBox.setSelected(false);
          dialog.matchWordBox.setSelected(true);
        }
      });
    // Whole word rejects engl because it is only part of English.
    find(dialog, "engl");
    assertEquals(LocalizedText.translate("find.complete.message"), answer(JOptionPane.OK_OPTION));

    // A search in the selected cells asks before it goes on in the others.
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.matchWordBox.setSelected(false);
          w.getStationsPanel().getTable().changeSelection(0, 1, false, false);
        }
      });
    // The search runs within the selected cell first. Answering YES goes on to the other cells,
    // where row 1 is found.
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
    // Two searches are needed: only the second reaches row 2, below the collapsed station.
    find(dialog, "welle");
    find(dialog, "welle");
    assertEquals("[2,1] Deutsche Welle", focusedCell(w));
    // Reset because the dialog is shared with later tests.
    dialog.expandRowsBox.setSelected(false);
  }

  @Test(timeout = 120000)
  public void aNewSearchStartsAtTheClickedCell() throws Exception
  {
    final MainWindow w = openSample();
    FindDialog dialog = w.getFindDialog();
    find(dialog, "english");
    assertEquals("[0,6] English", focusedCell(w));
    // The click moves the search's start, so the next search begins at row 0 again.
    click(w.getStationsPanel().getTable(), 0, 1);
    find(dialog, "china");
    assertEquals("[0,1] China Radio Int.", focusedCell(w));

    // the same in the MUF view, on the station's site
    final RadioTable table = (RadioTable) w.getMufPanel().getTable();
    // An array lets the event-thread runnable hand back the focused cell.
    final int[] cell = new int[2];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.mufView.actionPerformed(null);
        }
      });
    // A first search moves the focus away before the click.
    find(dialog, "116"); // its longitude
    click(table, 0, 1);
    find(dialog, "beijing");
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          cell[0] = table.getFocusedRow();
          cell[1] = table.getFocusedColumn();
          // Leaves the Stations view active again for the tests that follow.
          w.getStationsView().actionPerformed(null);
        }
      });
    assertEquals("0,1", cell[0] + "," + cell[1]);
  }

  @Test(timeout = 120000)
  public void wholeWordFindsTheWordAfterItsLettersInALongerWord() throws Exception
  {
    // a station whose name has "nord" in a word, then as one
    MainWindow w = open(sampleWith("1200 1300       D   Nordwestradio Nord      G   Eu  6190\n"));
    final FindDialog dialog = w.getFindDialog();
    // The dialog is shared, so finally clears whole word even if the assertion fails.
    dialog.matchWordBox.setSelected(true);
    try {
      find(dialog, "nord");
      assertEquals("[2,1] Nordwestradio Nord", focusedCell(w));
    } finally {
      dialog.matchWordBox.setSelected(false);
    }
  }

  @Test(timeout = 120000)
  public void selectAllSelectsEveryRowOfTheActiveViewAndCopyCopiesIt() throws Exception
  {
    final MainWindow w = openSample();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.getSelectAllAction().actionPerformed(null);
          StationTable table = w.getStationsPanel().getTable();
          // Select all covers every row and is then disabled while everything is selected.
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
    // Read after invokeAndWait returns, so the copy on the event thread has finished.
    String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    // Names bounded by tabs show the rows were copied as tab-separated cells.
    assertTrue(copied, copied.indexOf("\tDeutsche Welle\t") >= 0 && copied.indexOf("\tWWCR Nashville\t") >= 0);
  }

  /** Types the text into the find dialog and presses Find Next. */
  private static void find(final FindDialog dialog, final String text) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          dialog.findCombo.setTextValue(text);
          // ok() stands for pressing Find Next.
          dialog.ok();
        }
      });
  }

  /** Writes the sample with the station lines after its header line. */
  static File sampleWith(String stations) throws Exception
  {
    StringBuffer text = new StringBuffer();
    BufferedReader in = new BufferedReader(new InputStreamReader(FindTest.class.getResourceAsStream("/eibi-text.txt")));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      text.append(line).append('\n');
    }
    in.close();
    // Inserts after the newline that ends the first line containing "-----", so the stations come
    // right after that line.
    text.insert(text.indexOf("\n", text.indexOf("-----")) + 1, stations);
    File file = File.createTempFile("sample", ".txt");
    // Deleted when the JVM exits, since the tests never remove it.
    file.deleteOnExit();
    FileWriter out = new FileWriter(file);
    out.write(text.toString());
    out.close();
    return file;
  }

  /** Presses and releases the mouse in the cell of the table. */
  private static void click(final JTable table, final int row, final int column) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          Rectangle r = table.getCellRect(row, column, true);
          // Presses 3 pixels left of the cell's right edge, halfway down the cell.
          MainWindowTest.mouse(table, MouseEvent.MOUSE_PRESSED, r.x + r.width - 3, r.y + r.height / 2);
          MainWindowTest.mouse(table, MouseEvent.MOUSE_RELEASED, r.x + r.width - 3, r.y + r.height / 2);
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
          // Focus is kept as a tree path; its visible row gives the table row.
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
    // Polls every 100 ms until a message box shows. The test's timeout ends the wait if none
    // comes.
    while (true) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        // Only a showing dialog whose first content is an option pane counts as the message box.
        if (windows[i].isShowing() && windows[i] instanceof JDialog
            && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          final JOptionPane pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
          // Taking and releasing the tree lock waits for the dialog to finish showing before it is
          // answered.
          synchronized (windows[i].getTreeLock()) {
            // the dialog's shown event, which resets the value, is queued before the answer
          }
          SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                // Setting the value closes the box with that option, as a button press would.
                pane.setValue(new Integer(option));
              }
            });
          // The message is still readable after the box has been answered.
          return pane.getMessage();
        }
      }
    }
  }
}
