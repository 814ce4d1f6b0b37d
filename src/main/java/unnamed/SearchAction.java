package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SearchAction extends LocalizedAction {

   private final MainFrame frame;

   public SearchAction(MainFrame frame, String text, Icon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.showHelpPage("Search", null);
   }

}
