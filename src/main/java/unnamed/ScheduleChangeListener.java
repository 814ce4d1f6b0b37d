/*
 * Adapts the Refreshable callback, so each refresh tells the frame its schedule changed.
 */
package unnamed;

public class ScheduleChangeListener implements Refreshable {

   private final MainFrame frame;

   public ScheduleChangeListener(MainFrame frame) {
      this.frame = frame;
   }

   public void refresh() {
      frame.scheduleChanged();
   }

}
