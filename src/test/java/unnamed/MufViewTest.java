package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The MUF view and the solar data update in the running main window (the
 * program is started once per JVM and shared with the other window tests).
 */
public class MufViewTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The timeout ends the test instead of hanging if idle never sees the window leave its busy
   * state.
   */
  @Test(timeout = 120000)
  public void mufViewListsTheSitesOfTheSelectedStationAndFollowsASolarUpdate() throws Exception
  {
    final MainWindow w = MainWindowTest.start();
    MainWindowTest.open(w, new File(MufViewTest.class.getResource("/eibi-text.txt").toURI()), 0);
    onEdt(new Runnable() {
        public void run() {
          // The MUF table is read as soon as this returns, so the view must already have followed
          // the selection.
          w.getStationsPanel().getTable().setRowSelectionInterval(0, 0);
        }
      });
    JTable table = w.getMufPanel().getTable();
    assertEquals(1, table.getRowCount());
    assertEquals("Beijing", table.getValueAt(0, 1).toString());
    // The third column holds a Flag; its value is kept so the update can be shown to raise it.
    double before = ((Flag) table.getValueAt(0, 2)).getValue();
    assertTrue(before > 1000);

    HttpServer server = SolarDataFetcherTest.startStandIn(tmp.newFolder(), 300, 20, 4);
    try {
      update(w, server.getAddress().getPort());
      idle(w);
    } finally {
      // Stopping the server in finally frees the port even when the update or idle throws.
      server.stop(0);
    }
    assertTrue(w.solarFluxField.getText(), w.solarFluxField.getText().endsWith(" 300"));
    assertEquals(20, w.solarIndexAField.getIndex());
    assertEquals(4, w.solarIndexKField.getIndex());
    assertTrue(((Flag) table.getValueAt(0, 2)).getValue() > before);
  }

  @Test(timeout = 120000)
  public void aFailedUpdateShowsItsMessageAndLeavesTheWindowUsable() throws Exception
  {
    MainWindow w = MainWindowTest.start();
    idle(w);
    // Binding to port 0 picks a free loopback port; closing it at once leaves a port with no
    // listener, so the update's connection fails.
    ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    socket.close();
    update(w, socket.getLocalPort());
    assertTrue(FindTest.answer(JOptionPane.OK_OPTION).toString()
        .startsWith(LocalizedText.translate("failed.solar.update")));
    idle(w);
    // The action must be enabled again after a failure, or the user could not retry.
    assertTrue(w.getSolarUpdateAction().isEnabled());
  }

  /** Points the program at a loopback port and chooses Tools > Update solar data. */
  private static void update(final MainWindow w, int port) throws Exception
  {
    w.getPreferences().put("connection.proxy.host", "127.0.0.1");
    w.getPreferences().putInt("connection.proxy.port", port);
    onEdt(new Runnable() {
        public void run() {
          // The action runs synchronously on the event thread; the null event is passed through
          // unused by the test.
          w.getSolarUpdateAction().actionPerformed(null);
        }
      });
  }

  private static void idle(MainWindow w) throws Exception
  {
    // Each pass sleeps, then runs an empty task on the event thread so that events queued before
    // it are handled before busy is checked again; the check happens at least once.
    do {
      Thread.sleep(200);
      onEdt(new Runnable() {
          public void run() {
          }
        });
    } while (w.isBusy());
  }

  private static void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }
}
