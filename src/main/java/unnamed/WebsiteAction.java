/*
 * Action that, when performed, asks BrowserLauncher to open the fixed web address written into its
 * call.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class WebsiteAction extends LocalizedAction {

   private final MainFrame frame;

   public WebsiteAction(MainFrame frame, String key, String icon) {
      super(key, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent event) {
      BrowserLauncher.openUrl("http://www.app-homepage.example/");
   }

}
