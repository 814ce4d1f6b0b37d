/*
 * Listener that asks the frame it holds to rescan on any action event; the event itself is not
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RescanAction implements ActionListener {

   private final MainFrame frame;

   public RescanAction(MainFrame frame) {
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.rescan();
   }

}
