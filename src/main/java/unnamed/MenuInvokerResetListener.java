package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
* Listens to popup menu events of a menu.
* <p>
* When the popup menu is about to become invisible, the 
* popup menu's <code>invoker</code> property is set back to the menu.
* 
*/
public class MenuInvokerResetListener implements PopupMenuListener
{

	public javax.swing.JMenu menu;

	private final MainWindow mainWindow;

	/**
	* Creates a new menu reset listener.
	* @param theMenu Menu object to observe.
	*/
	public MenuInvokerResetListener(final MainWindow mainWindow,javax.swing.JMenu theMenu)
	{
		this.mainWindow = mainWindow;
		menu = theMenu;
		// The listener registers itself on the menu's popup, so constructing it is enough to
		// attach it; theMenu must not be null.
		menu.getPopupMenu().addPopupMenuListener(this);
	}

	/**
	* Returns the observed menu.
	* @return Observed menu
	*/
	public javax.swing.JMenu getMenu()
	{
		return menu;
	}

	/**
	*  Helper method for handling a popup menu event.
	*  @param e Popup menu event
	*/
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}

	/**
	* Sets the <code>invoker</code> property of the popup menu to the menu.
	* @param e Popup menu event
	*/
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// This runs on every close, so an invoker set while the popup was shown elsewhere does not
		// remain; the next opening again belongs to the menu.
		getMenu().getPopupMenu().setInvoker(getMenu());
	}

	/**
	*  Helper method for handling a popup menu event.
	*  @param e Popup menu event
	*/
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}

}
