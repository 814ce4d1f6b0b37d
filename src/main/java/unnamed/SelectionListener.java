package unnamed;

public class SelectionListener implements Event {

   private final MainFrame frame;

   public SelectionListener(MainFrame frame) {
      this.frame = frame;
   }

   public void handle(ValueChangeEvent event) {
      frame.setRatio(event.getRatio());
   }

}
