/*
 * A named, iconed action that, whenever fired, asks its owning ButtonDialog to accept via ok, with
 * no checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OkAction extends LocalizedAction {
  public OkAction(ButtonDialog host, String name, Icon icon) {
    super(name, icon);
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    host.ok();
  }
  
  private final ButtonDialog host;
}
