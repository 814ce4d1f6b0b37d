package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action that calls start on the MainFrame supplied to its constructor each time it is performed.
 */
public class StartAction extends LocalizedAction {

   private final MainFrame frame;

   public StartAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.start();
   }

}
