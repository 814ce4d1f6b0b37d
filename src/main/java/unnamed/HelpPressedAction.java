/*
 * Shows the dialog's help button as pressed when fired, but only while the help action is enabled
 * at that moment.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HelpPressedAction extends AbstractAction {
  public HelpPressedAction(ButtonDialog host) {
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    if (host.helpAction.isEnabled())
      host.setButtonPressed(host.helpButton, true);
  }
  
  private final ButtonDialog host;
}
