/*
 * Shows the dialog's cancel button as pressed when fired, but only while the cancel action is
 * enabled, so a disabled cancel gives no visual press.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CancelPressedAction extends AbstractAction {
  public CancelPressedAction(ButtonDialog host) {
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    if (host.cancelAction.isEnabled())
      host.setButtonPressed(host.cancelButton, true);
  }
  
  private final ButtonDialog host;
}
