package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

/**
 * File > Properties and Help > About of the started program.
 */
public class DialogsTest
{
  @Test(timeout = 120000)
  public void propertiesShowTheFileItsCountsAndTheHfccTab() throws Exception
  {
    final MainWindow w = MainWindowTest.start();
    final File file = new File(DialogsTest.class.getResource("/hfcc-zip.zip").toURI());
    // The file goes into slot 0; open returns only once it is loaded and the window is idle.
    MainWindowTest.open(w, file, 0);
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.propertiesAction.actionPerformed(null);
        }
      });
    final PropertiesDialog dialog = (PropertiesDialog) MainWindowTest.showing(PropertiesDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          JTabbedPane tabs = dialog.getTabbedPane();
          assertEquals(3, tabs.getTabCount()); // General, Statistics, HFCC
          // The first text field of tab 0 holds the opened file's name.
          assertEquals(file.getName(), ((JTextField) MainWindowTest.find(tabs.getComponentAt(0), JTextField.class, null)).getText());
          // The first text field of tab 1 shows the count 3 for this sample.
          assertEquals("3", ((JTextField) MainWindowTest.find(tabs.getComponentAt(1), JTextField.class, null)).getText());
          assertTrue(MainWindowTest.find(tabs.getComponentAt(2), JTextArea.class, null) != null);
          // Closing the dialog keeps later tests from finding a leftover window.
          dialog.cancel();
        }
      });
  }

  @Test(timeout = 120000)
  public void theCopyrightPageLinksToItsHelpTopic() throws Exception
  {
    final MainWindow w = MainWindowTest.start();
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.showAbout();
        }
      });
    final AboutDialog dialog = (AboutDialog) MainWindowTest.showing(AboutDialog.class);
    final JEditorPane page = (JEditorPane) MainWindowTest.find(dialog, JEditorPane.class, null);
    // Polls at most 50 times, 100 ms apart, until the page's document holds an anchor element.
    for (int i = 0; i < 50 && !((HTMLDocument) page.getDocument()).getIterator(HTML.Tag.A).isValid(); i++) {
      Thread.sleep(100); // the page loads
    }
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          JTabbedPane tabs = (JTabbedPane) MainWindowTest.find(dialog, JTabbedPane.class, null);
          // Selecting the page's tab and validating the dialog lays the page out, so modelToView
          // returns a real rectangle for the link.
          tabs.setSelectedIndex(tabs.indexOfComponent(SwingUtilities.getAncestorOfClass(AboutPanel.class, page)));
          dialog.validate();
          try {
            // a click on the link
            Rectangle at = page.modelToView(((HTMLDocument) page.getDocument()).getIterator(HTML.Tag.A).getStartOffset() + 1);
            // The click lands one character into the anchor, halfway down the line, so it falls on
            // the link text.
            MainWindowTest.mouse(page, MouseEvent.MOUSE_CLICKED, at.x, at.y + at.height / 2);
          } catch (BadLocationException e) {
            throw new RuntimeException(e);
          }
          // Hiding help afterwards keeps its window out of later tests.
          assertEquals("csh.dialog.about.copyright", w.getHelpBroker().getCurrentID().getIDString());
          assertTrue(w.getHelpBroker().isDisplayed());
          w.getHelpBroker().setDisplayed(false);
          dialog.cancel();
        }
      });
  }
}
