/*
 * Saves the frame's geometry on every window state change, such as maximizing, restoring or
 * iconifying the window.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

public class WindowStateHandler implements WindowStateListener {

   private final MainFrame frame;

   public WindowStateHandler(MainFrame frame) {
      this.frame = frame;
   }

   public void windowStateChanged(WindowEvent event) {
      frame.saveGeometry();
   }

}
