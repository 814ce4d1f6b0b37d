package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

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

  @Test(timeout = 120000)
  public void mufViewListsTheSitesOfTheSelectedStationAndFollowsASolarUpdate() throws Exception
  {
    final MainWindow w = start();
    onEdt(new Runnable() {
        public void run() {
          w.openFile(new File(MufViewTest.class.getResource("/eibi-text.txt").getPath()));
        }
      });
    idle(w);
    onEdt(new Runnable() {
        public void run() {
          w.getStationsPanel().getTable().setRowSelectionInterval(0, 0);
        }
      });
    JTable table = w.getMufPanel().getTable();
    assertEquals(1, table.getRowCount());
    assertEquals("Beijing", table.getValueAt(0, 1).toString());
    double before = ((Flag) table.getValueAt(0, 2)).getValue();
    assertTrue(before > 1000);

    File dir = tmp.newFolder();
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        new String[] {"-d", dir.getPath(), "stubs/SolarServer.java"}));
    Class stub = new URLClassLoader(new URL[] {dir.toURI().toURL()}).loadClass("SolarServer");
    HttpServer server = (HttpServer) stub.getMethod("start", new Class[] {int.class, int.class, int.class, int.class})
      .invoke(null, new Object[] {Integer.valueOf(0), Integer.valueOf(300), Integer.valueOf(20), Integer.valueOf(4)});
    try {
      update(w, server.getAddress().getPort());
      idle(w);
    } finally {
      server.stop(0);
    }
    assertTrue(w.solarFluxField.getText(), w.solarFluxField.getText().endsWith(" 300"));
    assertTrue(((Flag) table.getValueAt(0, 2)).getValue() > before);
  }

  @Test(timeout = 120000)
  public void aFailedUpdateShowsItsMessageAndLeavesTheWindowUsable() throws Exception
  {
    MainWindow w = start();
    ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    socket.close();
    update(w, socket.getLocalPort());
    JOptionPane pane = null;
    while (pane == null) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i].isShowing() && windows[i] instanceof JDialog) {
          Component c = ((JDialog) windows[i]).getContentPane().getComponent(0);
          if (c instanceof JOptionPane) {
            pane = (JOptionPane) c;
          }
        }
      }
    }
    assertTrue(pane.getMessage().toString().startsWith(LocalizedText.translate("failed.solar.update")));
    final JOptionPane ok = pane;
    onEdt(new Runnable() {
        public void run() {
          ok.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        }
      });
    idle(w);
    assertTrue(w.getSolarUpdateAction().isEnabled());
  }

  /** Points the program at a loopback port and chooses Tools > Update solar data. */
  private static void update(final MainWindow w, int port) throws Exception
  {
    w.getPreferences().put("connection.proxy.host", "127.0.0.1");
    w.getPreferences().putInt("connection.proxy.port", port);
    onEdt(new Runnable() {
        public void run() {
          w.getSolarUpdateAction().actionPerformed(null);
        }
      });
  }

  /** Starts the program, or takes the one another test started. */
  private static synchronized MainWindow start() throws Exception
  {
    if (Application.getInstance() == null) {
      RadioExplorer.main(new String[0]);
    }
    MainWindow w = (MainWindow) Application.getInstance().getWindow(0);
    while (!w.getFrame().isShowing()) {
      Thread.sleep(100);
    }
    idle(w);
    return w;
  }

  private static void idle(MainWindow w) throws Exception
  {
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
