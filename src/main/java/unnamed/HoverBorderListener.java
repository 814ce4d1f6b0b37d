package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * A listener that paints a button's border only while the mouse is over it.
 */
public final class HoverBorderListener extends MouseAdapter {

  public void mouseExited(MouseEvent event) {
    setBorderState(event, false);
  }


  public void mouseEntered(MouseEvent event) {
    setBorderState(event, true);
  }


  private void setBorderState(MouseEvent event, boolean on) {
    AbstractButton source = (AbstractButton) event.getSource();
    source.setBorderPainted(on);
  }
}
