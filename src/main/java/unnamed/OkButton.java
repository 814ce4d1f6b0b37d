/*
 * A button bound to an action that shows or hides the host dialog's okSpacer along with itself, so
 * no gap remains.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

public class OkButton extends JButton {
  public OkButton(ButtonDialog host, Action action) {
    super(action);
    this.host = host;
  }
  
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    host.okSpacer.setVisible(visible);
  }
  
  private final ButtonDialog host;
}
