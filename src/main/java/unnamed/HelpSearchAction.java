/*
 * Action that asks the MainFrame to show the help page named "Search", passing null as the second
 * argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class HelpSearchAction extends LocalizedAction {

   private final MainFrame frame;

   public HelpSearchAction(MainFrame frame, String text, Icon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.showHelpPage("Search", null);
   }

}
