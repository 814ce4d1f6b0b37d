package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;

/**
* Listener for managing the query button when the Enter key is hit.
*/
public class QueryEnterKeyListener implements KeyListener
{

	private final MainWindow mainWindow;

	public JComboBox comboBox;
	/** <code>true</code> if the Enter key has already
	* been consumed by the combo box popup. */
	public boolean consumed;

	public QueryEnterKeyListener(final MainWindow mainWindow,JComboBox aComboBox)
	{
		this.mainWindow = mainWindow;
		consumed = false;
		comboBox = aComboBox;
	}

	/**
	* Invoked when a key has been pressed.
	* See the class description for {@link KeyEvent} for a definition of 
	* a key pressed event.
	* @param e Key event to handle
	*/
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// check if popup (list within combo box) is visible
			// in this case let the combo box perform its work
			if ((comboBox != null) && comboBox.isPopupVisible())
			{
				// The popup uses this Enter to pick an item. The flag keeps the matching release
				// from running the query.
				consumed = true;
			}
			// if no popup exists, we are free to take action...
			else if (mainWindow.queryAction.isEnabled())
			{
    		// Saves the focus owner so QueryThread can restore it if the query fails.
    		mainWindow.saveFocusOwner();
				ButtonModel model = mainWindow.queryButton.getModel();
				// set the button armed,
				// faking the effect as if typed on the button itself...
				model.setArmed(true);
				// Armed and pressed together show the button held down. The release runs the query
				// only while the button is still armed, so a release without this press does
				// nothing.
				model.setPressed(true);
			}
		}
	}

	/**
	* Invoked when a key has been typed.
	* See the class description for {@link KeyEvent} for a definition of 
	* a key typed event.
	* @param event Key event to handle (ignored)
	*/
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	* Invoked when a key has been released.
	* See the class description for {@link KeyEvent} for a definition of 
	* a key released event.
	* @param e Key event to handle
	*/
	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// if there is a popup menu, let the popup menu perform its work
			if ((comboBox != null) && (comboBox.isPopupVisible() || consumed))
				;
			// ...otherwise take action, if feasible...
			else
			{
				ButtonModel model = mainWindow.queryButton.getModel();
				if (mainWindow.queryAction.isEnabled())
				{
					if (model.isArmed())
					{
						// fake the effect of an actual release of the button...
						model.setArmed( false);
						model.setPressed( false);
						mainWindow.runQuery(false);
					}
				}
			}
			// Reset on every Enter release, so one popup selection blocks only one query.
			consumed = false;
		}
	}

}
