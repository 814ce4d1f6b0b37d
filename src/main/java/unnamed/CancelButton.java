/*
 * A button bound to an action whose visibility also shows or hides the host dialog's cancelSpacer,
 * so a hidden button leaves no gap.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

public class CancelButton extends JButton {
  public CancelButton(ButtonDialog host, Action action) {
    super(action);
    this.host = host;
  }
  
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    host.cancelSpacer.setVisible(visible);
  }
  
  private final ButtonDialog host;
}
