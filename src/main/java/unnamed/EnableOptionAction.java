/*
 * Action for a check-box menu item: it reads the selected state of the JCheckBoxMenuItem that
 * fired it and passes it, with true as the second argument, to MainFrame.setOptionEnabled.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class EnableOptionAction extends LocalizedAction {

   private final MainFrame frame;

   public EnableOptionAction(MainFrame frame, String key, Icon icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      // The event source must be a JCheckBoxMenuItem; any other source fails this cast.
      JCheckBoxMenuItem mi = (JCheckBoxMenuItem)event.getSource();
      frame.setOptionEnabled(mi.isSelected(), true);
   }

}
