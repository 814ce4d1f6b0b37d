package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OpenFileAction extends LocalizedAction {

   private final MainFrame frame;

   public OpenFileAction(MainFrame frame, String text, Icon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.openFile();
   }

}
