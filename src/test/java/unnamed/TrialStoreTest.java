/*
 * Checks the trial limits read through TrialStore: expiry on the fifteenth start, and expiry when
 * the first use lies 22 days back. The last test runs the whole program in a child JVM whose home
 * is a temporary folder with preferences that reopen a sample file. LockedStart drives the real
 * windows there and reports through its exit code: 0 when the expired trial keeps the window
 * locked behind the splash and a refused registration code leaves nothing registered, 1 with a
 * message otherwise.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The trial rules: 14 starts and 21 days. Each test uses its own store key,
 * so the tests do not share trial state.
 */
public class TrialStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fifteenthStartIsExpired() {
        // The millisecond suffix gives each run a fresh key, so starts counted by earlier runs do
        // not carry over.
        final String key = "starts" + System.currentTimeMillis();
        for (int start = 1; start <= 15; start++) {
            // Each pass stands for one program start: a new store loads, is asked about expiry,
            // then saves; passes 1 to 14 stay in the trial and pass 15 expires.
            final TrialStore store = new TrialStore(key);
            store.load();
            assertEquals("start " + start, start == 15, store.isTrialExpired());
            store.save(false);
        }
    }

    @Test
    public void firstUse22DaysBackIsExpired() {
        final String key = "days" + System.currentTimeMillis();
        // one earlier start, 22 days ago
        final RegistrationRecord record = new RegistrationRecord(key);
        // 22 days in milliseconds is 22 × 86,400,000 = 1,900,800,000, one day past the 21-day
        // limit.
        record.setFirstUse(new Date(System.currentTimeMillis() - 22L * 24 * 60 * 60 * 1000));
        record.setLaunchCount(1);
        final TrialStore store = new TrialStore(key);
        // The store reads the record written under the same key just above.
        store.load();
        assertTrue(store.isTrialExpired());
    }

    /** Starts the program in its own JVM and home with a first use 22 days back. */
    @Test(timeout = 120000)
    public void expiredTrialKeepsTheWindowLockedAndARefusedCodeChangesNothing() throws Exception {
        final File home = tmp.newFolder();
        // used before: preferences exist, with the file that was open at the last exit
        final FileWriter rc = new FileWriter(new File(home, ".RadioExplorer.rc"));
        // Pointing the last-open path at a test resource makes the program reopen that file at
        // start.
        rc.write("file.open.last.path=" + new File(getClass().getResource("/eibi-text.txt").toURI()) + "\n");
        rc.close();
        // The child uses the same Java and class path, with user.home moved into the temporary
        // folder.
        final ProcessBuilder builder = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
            "-cp", System.getProperty("java.class.path"), LockedStart.class.getName()});
        final Process program = builder.inheritIO().start();
        try {
            // Waits up to 100 s, inside the test's 120 s timeout; exit value 0 means every check
            // in LockedStart held.
            assertTrue("the program hangs", program.waitFor(100, TimeUnit.SECONDS));
            assertEquals(0, program.exitValue());
        } finally {
            program.destroyForcibly(); // a hung program would keep the build's output open
        }
    }

    /** The program of the test above: exits with 0 when all holds. */
    public static class LockedStart {
        public static void main(String[] args) throws Exception {
            final RegistrationRecord record = new RegistrationRecord("1.2");
            // Written before main starts the program, so the program finds an expired trial.
            record.setFirstUse(new Date(System.currentTimeMillis() - 22L * 24 * 60 * 60 * 1000));
            record.setLaunchCount(1);
            RadioExplorer.main(new String[0]);
            final Application app = Application.getInstance();
            final MainFrame window = app.getWindow(0);
            // Polls until the frame shows and the last file is open; the second after it lets the
            // window settle.
            while (!window.getFrame().isShowing() || window.getFile(0) == null) { // the last file reopens
                Thread.sleep(100);
            }
            Thread.sleep(1000);
            check(app.splashWindow.isShowing() && window.isBusy() && window.getFrame().getGlassPane().isVisible(),
                "the window is not locked behind the splash");
            check(!window.newWindowAction.isEnabled(), "New window opens an unlocked window");
            // Register on the splash, with a code the vendor's key did not sign
            final JButton register = (JButton) MainWindowTest.find(app.splashWindow, JButton.class, null);
            // Posted with invokeLater so this thread stays free to find the dialog the click
            // opens.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    register.doClick();
                }
            });
            JOptionPane pane = option();
            // The registration pane carries the RegisterPanel as its message.
            final RegisterPanel fields = (RegisterPanel) pane.getMessage();
            final JOptionPane dialog = pane;
            // The fields are filled on the event thread, and setting the value to OK answers the
            // dialog as pressing OK would.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    fields.getNameField().setText("Jane Doe");
                    fields.getEmailField().setText("jane@mail.example");
                    fields.getCodeField().setText(Codec.encode(new byte[64]));
                    dialog.setValue(new Integer(JOptionPane.OK_OPTION));
                }
            });
            // Polls until a different option pane, the refusal, replaces the registration pane.
            while ((pane = option()).getMessage() == fields) {
                Thread.sleep(100);
            }
            check(String.valueOf(pane.getMessage()).startsWith(LocalizedText.translate("license.invalid")),
                "no refusal: " + pane.getMessage());
            pane.setValue(new Integer(JOptionPane.OK_OPTION));
            Thread.sleep(500);
            // Nothing may change: no document, settings still locked, no license file written.
            check(app.getDocument() == null && !app.getSettings().isUnlocked()
                && !new File(LicenseStore.getLicenseFile()).exists(), "registered");
            check(app.splashWindow.isShowing() && window.isBusy(), "the refusal unlocked the window");
            // An explicit exit is needed because the open Swing windows would keep this JVM
            // running.
            System.exit(0);
        }

        private static JOptionPane option() throws InterruptedException {
            return (JOptionPane) MainWindowTest.find(MainWindowTest.showing(javax.swing.JDialog.class),
                JOptionPane.class, null);
        }

        /**
         * Stops at the first failed condition with exit code 1, which the parent test sees as a
         * failure.
         */
        private static void check(boolean holds, String message) {
            if (!holds) {
                System.err.println("FAILED: " + message);
                System.exit(1);
            }
        }
    }
}
