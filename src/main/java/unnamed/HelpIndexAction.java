/*
 * Action that asks the MainFrame to show the help page named "Index", passing null as the second
 * argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class HelpIndexAction extends LocalizedAction {

   private final MainFrame frame;

   public HelpIndexAction(MainFrame frame, String key, Icon icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.showHelpPage("Index", null);
   }

}
