package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse adapter that shows a popup menu above the mouse on the platform's popup trigger.
 */
public class PopupTriggerListener extends MouseAdapter
{
	//~ Instance fields ...................................................................................................

	/** The popup menu to trigger. */
	public JPopupMenu popupMenu;

	//~ Constructors ......................................................................................................

	/**
	 * Constructs a listener with the specified popup menu to trigger.
	 *
	 * @param popupMenu the popup menu to trigger.
	 */
	public PopupTriggerListener(JPopupMenu popupMenu)
	{
		this.popupMenu = popupMenu;
	}

	//~ Methods ...........................................................................................................

	/**
	 * Returns the popup menu being triggered.
	 *
	 * @return the popup menu being triggered.
	 */
	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/**
	 * Overridden to trigger a popup if required.
	 *
	 * @param e the mouse event.
	 */
	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	/**
	 * Overridden to trigger a popup if required.
	 *
	 * @param e the mouse event.
	 */
	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	/**
	 * Shows a popup if required.
	 *
	 * @param e the mouse event.
	 */
	public void maybeShowPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			int popupHeight = getPopupMenu().getHeight();
			if (popupHeight <= 0)
			{
				popupHeight = getPopupMenu().getPreferredSize().height;
			}

			getPopupMenu().show(e.getComponent(), e.getX(), e.getY() - popupHeight);
		}
	}
}
