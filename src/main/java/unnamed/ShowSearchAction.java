/*
 * Action that opens the frame's search view; both constructor strings pass unchanged to the
 * localized base action.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowSearchAction extends LocalizedAction {

   private final MainFrame frame;

   public ShowSearchAction(MainFrame frame, String text, String key) {
      super(text, key);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.showSearch();
   }

}
