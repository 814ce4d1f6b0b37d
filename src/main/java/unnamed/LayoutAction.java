/*
 * Action that calls restoreLayout on the MainFrame supplied to its constructor each time it is
 * performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class LayoutAction extends LocalizedAction {

   private final MainFrame frame;

   public LayoutAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.restoreLayout();
   }

}
