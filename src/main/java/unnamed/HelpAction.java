/*
 * A named, iconed action that, whenever fired, asks its owning ButtonDialog to show help, with no
 * checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class HelpAction extends LocalizedAction {
  public HelpAction(ButtonDialog host, String name, Icon icon) {
    super(name, icon);
    this.host = host;
  }
  
  public void actionPerformed(ActionEvent e) {
    host.help();
  }
  
  private final ButtonDialog host;
}
