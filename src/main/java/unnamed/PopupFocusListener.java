/*
 * One-shot focus listener: when the popup loses focus, it unregisters itself and gives focus back
 * to the owner component.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PopupFocusListener
    implements FocusListener
{

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // Once removed, later focus losses of the same popup no longer send focus back to the
        // owner.
        popup.removeFocusListener(this);
        owner.requestFocus();
    }

    public PopupFocusListener(JPopupMenu popup, JComponent owner)
    {
        this.popup = popup;
        this.owner = owner;
    }

    public JPopupMenu popup;
    public JComponent owner;
}
