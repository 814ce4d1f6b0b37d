package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Completes a press-and-release on the help button: it does nothing unless the button is shown as
 * pressed.
 */
public class HelpReleasedAction extends AbstractAction {
  public HelpReleasedAction(ButtonDialog host) {
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (host.isButtonPressed(host.helpButton))
    {
      host.setButtonPressed(host.helpButton, false);
      // Unpressing comes first, and help runs only if the action is still enabled on release.
      if (host.helpAction.isEnabled())
        host.help();
    }
  }
  
  private final ButtonDialog host;
}
