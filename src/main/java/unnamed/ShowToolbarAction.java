package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * Action that shows or hides the MainFrame toolbar according to the selected state of the
 * JCheckBoxMenuItem firing it; other event sources fail the cast.
 */
public class ShowToolbarAction extends LocalizedAction {

   private final MainFrame frame;

   public ShowToolbarAction(MainFrame frame, String key, Icon icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.setToolbarVisible(((JCheckBoxMenuItem) event.getSource()).isSelected());
   }

}
