/*
 * Progress listener that passes the ratio of each value-change event straight to
 * MainFrame.setRatio.
 */
package unnamed;

public class ProgressRatioListener implements ProgressListener {

   private final MainFrame frame;

   public ProgressRatioListener(MainFrame frame) {
      this.frame = frame;
   }

   public void handle(ValueChangeEvent event) {
      frame.setRatio(event.getRatio());
   }

}
