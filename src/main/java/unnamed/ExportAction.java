/*
 * Action that calls exportData on the MainFrame passed to its constructor whenever it is
 * performed; event details are not used.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ExportAction extends LocalizedAction {

   private final MainFrame frame;

   public ExportAction(MainFrame frame, String key, Icon icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.exportData();
   }

}
