/*
 * Action that hands each ActionEvent it receives, unchanged, to the MainFrame's forwardEvent
 * method; its icon is given as a String.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ForwardEventAction extends LocalizedAction {

   private final MainFrame frame;

   public ForwardEventAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.forwardEvent(event);
   }

}
