package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PopupFocusListener
    implements FocusListener
{

    public void focusGained(FocusEvent focusevent)
    {
    }

    public void focusLost(FocusEvent focusevent)
    {
        popup.removeFocusListener(this);
        owner.requestFocus();
    }

    public PopupFocusListener(JPopupMenu jpopupmenu, JComponent jcomponent)
    {
        popup = jpopupmenu;
        owner = jcomponent;
    }

    public JPopupMenu popup;
    public JComponent owner;
}
