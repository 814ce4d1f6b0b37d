/*
 * Drives the program's query tool bar on the Swing event thread and checks the result, either in
 * the Stations table or in the message dialog. query opens the sample through FindTest and fills
 * the four fields inside invokeAndWait. It then clicks Query with invokeLater, so a modal dialog
 * cannot block the test thread. rows polls the table until it holds the wanted row count. The
 * window is kept in a static field so the class teardown can run an empty query and wait for four
 * rows again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The query tool bar of the started program: its fields and its Query
 * button on the stations of a sample schedule.
 */
public class QueryToolBarTest
{
  /**
   * Window of the last query call; it stays null if no test ran a query, and then the teardown
   * does nothing.
   */
  private static MainWindow window;

  /** Fills the fields as a user would and presses the Query button. */
  private static void query(final String station, final String frequency,
                            final int signalIx, final String signal) throws Exception
  {
    final MainWindow w = window = FindTest.openSample();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.stationField.setTextValue(station);
          w.frequencyBox.setTextValue(frequency);
          w.signalIxBox.setSelectedIndex(signalIx);
          w.signalTextBox.setTextValue(signal);
        }
      });
    // the button may show a modal message: do not wait for it
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.getQueryButton().doClick();
        }
      });
  }

  /** The Stations view's cells, once it shows that many rows. */
  private static String rows(final int count) throws Exception
  {
    final StringBuffer cells = new StringBuffer();
    // Polls every 100 ms: the buffer stays empty while the row count differs from count, so the
    // loop ends only once the table shows exactly count rows; a test's timeout ends a wait that
    // never finishes.
    while (cells.length() == 0) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            JTable table = window.getStationsPanel().getTable();
            // Each cell is appended with a trailing '|', so every row's texts are joined into one
            // searchable string.
            for (int r = 0; table.getRowCount() == count && r < count; r++) {
              for (int c = 0; c < table.getColumnCount(); c++) {
                cells.append(table.getValueAt(r, c)).append('|');
              }
            }
          }
        });
    }
    return cells.toString();
  }

  @AfterClass
  public static void showAllStationsAgain() throws Exception
  {
    if (window != null) {
      // Empty station, frequency and signal text with index 0; rows(4) then waits until the table
      // is back to four rows.
      query("", "", 0, "");
      rows(4);
    }
  }

  @Test(timeout = 120000)
  public void aStationNameAndAFrequencyRangeNarrowTheStationsViewAndEnterTheHistories() throws Exception
  {
    query("radio", "6000-7000", 0, "");
    String names = rows(1);
    assertTrue(names, names.indexOf("Radio Habana Cuba") >= 0);
    // Waits until the combo holds one more item than its items list; that extra item, at index
    // items.size(), must be the range just queried.
    while (window.frequencyBox.getItemCount() == window.frequencyBox.items.size()) {
      Thread.sleep(100);
    }
    assertEquals("6000-7000", window.frequencyBox.getItemAt(window.frequencyBox.items.size()));
  }

  @Test(timeout = 120000)
  public void aQueryMatchingNothingSaysSo() throws Exception
  {
    query("radio", "5000", 0, "");
    assertEquals(LocalizedText.translate("query.result.empty"), FindTest.answer(JOptionPane.OK_OPTION));
  }

  @Test(timeout = 120000)
  public void anInvalidAzimuthOrFrequencySaysWhatIsWrong() throws Exception
  {
    // Signal index 1 with text 400: the expected message joins the azimuth-invalid text and the
    // general invalid text with one space, as FindTest.answer returns it.
    query("", "", 1, "400");
    assertEquals(LocalizedText.translate("query.azimuth.invalid") + ' ' + LocalizedText.translate("query.invalid"),
                 FindTest.answer(JOptionPane.OK_OPTION));
    query("", "abc", 0, "");
    assertEquals(LocalizedText.translate("query.frequency.invalid") + ' ' + LocalizedText.translate("query.invalid"),
                 FindTest.answer(JOptionPane.OK_OPTION));
  }
}
