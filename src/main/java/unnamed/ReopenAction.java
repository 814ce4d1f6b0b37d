/*
 * Action that calls reopenFile on the MainFrame supplied to its constructor each time it is
 * performed, ignoring the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ReopenAction extends LocalizedAction {

   private final MainFrame frame;

   public ReopenAction(MainFrame frame, String key, Icon icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.reopenFile();
   }

}
