/*
 * Shows the main window, then updates its layout and moves focus to the frame's focus component;
 * focus requests need a visible window.
 */
package unnamed;

public class ShowMainWindowTask implements Runnable {

   private final MainFrame frame;

   public ShowMainWindowTask(MainFrame frame) {
      this.frame = frame;
   }

   public synchronized void run() {
      frame.getFrame().setVisible(true);
      frame.updateLayout();
      frame.getFocusComponent().requestFocus();
   }

}
