/*
 * A JButton configured entirely from the given Action, which also keeps a reference to its owning
 * ButtonDialog.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

public class HelpButton extends JButton {
  public HelpButton(ButtonDialog host, Action action) {
    super(action);
    this.host = host;
  }
  
  private final ButtonDialog host;
}
