package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.JPopupMenu;

/**
* Action that opens the recent files popup menu.
*/
public class ShowRecentMenuAction extends AbstractAction
{

	private final MainWindow mainWindow;

  /**
  * Creates a new action.
  */
  public ShowRecentMenuAction(final MainWindow mainWindow)
  {
    super();
    this.mainWindow = mainWindow;
  }
  
  /**
  * Invoked when the action is performed.
  * <ul>
  * <li>Selects the recent button.</li>
  * <li>Displays the recent files popup menu.</li>
  * </ul>
  * @param e Action event (ignored)
  */
  public void actionPerformed(ActionEvent e)
  {
    // simulate selection of the recent button
    ButtonModel model = MainWindow.getRecentButton(mainWindow).getModel();
    // The button model stays selected until the listener created below resets it.
    model.setSelected(true);
    // open recent files menu
    JPopupMenu popupMenu = MainWindow.getRecentMenu(mainWindow).getPopupMenu();
    // resets the simulated state after closing the menu
    new MenuResetListener(mainWindow,popupMenu);
    // only display the popup menu if the button is showing
    if ( MainWindow.getOpenButton(mainWindow).isShowing())
    {
      // The recent menu's popup is placed under the open button: x 0, y at the button's height. If
      // the button is not showing, nothing is displayed, but the button is still left selected.
      popupMenu.show( MainWindow.getOpenButton(mainWindow),0, MainWindow.getOpenButton(mainWindow).getHeight() );
    }
  }

}
