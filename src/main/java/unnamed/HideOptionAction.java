/*
 * Action that calls setOptionsVisible(false) on the MainFrame supplied to its constructor; its
 * icon is given as a String.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class HideOptionAction extends LocalizedAction {

   private final MainFrame frame;

   public HideOptionAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.setOptionsVisible(false);
   }

}
