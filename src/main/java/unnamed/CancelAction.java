/*
 * A named, iconed action that, whenever fired, asks its owning ButtonDialog to cancel, with no
 * checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CancelAction extends LocalizedAction {
  public CancelAction(ButtonDialog host, String name, Icon icon) {
    super(name, icon);
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    host.cancel();
  }
  
  private final ButtonDialog host;
}
