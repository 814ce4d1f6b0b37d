/*
 * Lets the user close the main window, but only when the frame does not report that closing is
 * blocked; otherwise the request is ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseWindowHandler extends WindowAdapter {

   private final MainFrame frame;

   public CloseWindowHandler(MainFrame frame) {
      super();
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      if (!frame.isCloseBlocked()) {
         frame.closeWindow();
      }
   }

}
