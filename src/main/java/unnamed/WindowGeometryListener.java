/*
 * Saves the frame's geometry each time the window is moved or resized, so a drag or resize can
 * trigger many saves; other component events are ignored.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class WindowGeometryListener extends ComponentAdapter {

   private final MainFrame frame;

   public WindowGeometryListener(MainFrame frame) {
      super();
      this.frame = frame;
   }

   public void componentMoved(ComponentEvent event) {
      frame.saveGeometry();
   }

   public void componentResized(ComponentEvent event) {
      frame.saveGeometry();
   }

}
