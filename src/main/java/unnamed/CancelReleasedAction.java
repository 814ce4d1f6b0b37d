/*
 * Completes a press-and-release on the cancel button: nothing happens unless the button is
 * currently shown as pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CancelReleasedAction extends AbstractAction {
  public CancelReleasedAction(ButtonDialog host) {
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    if (host.isButtonPressed(host.cancelButton))
    {
      host.setButtonPressed(host.cancelButton, false);
      // Enabled state is checked again because it can change between press and release; the button
      // is unpressed either way.
      if (host.cancelAction.isEnabled())
        host.cancel();
    }
  }
  
  private final ButtonDialog host;
}
