/*
 * Action that opens the preferences of the frame it holds; the key and icon go unchanged to the
 * localized base action.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class PreferencesAction extends LocalizedAction {

   private final MainFrame frame;

   public PreferencesAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      frame.showPreferences();
   }

}
