/*
 * Attaches itself to a popup menu when built and acts once, when the menu is about to hide: it
 * clears the armed, pressed and selected state of the main window's recent button, removes itself
 * from the menu and hands the menu back to the recent menu as invoker.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Menu reset listener.
 * 
 */
public class MenuResetListener implements PopupMenuListener {
    // Fields -------------------------------------------------------------

    private final MainWindow owner;
    public JPopupMenu menu;

    // Constructors -------------------------------------------------------

    public MenuResetListener(MainWindow owner, JPopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
        this.menu.addPopupMenuListener(this);
    }

    // PopupMenuListener --------------------------------------------------

    public void popupMenuCanceled(PopupMenuEvent event) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        // reset the recent button's state on closed menu
        AbstractButton recentButton = MainWindow.getRecentButton(owner);
        ButtonModel model = recentButton.getModel();
        model.setArmed(false);
        model.setPressed(false);
        model.setSelected(false);
        // Removing itself makes each instance one-shot; the next showing of the menu needs a new
        // listener.
        menu.removePopupMenuListener(this);
        menu.setInvoker(MainWindow.getRecentMenu(owner));
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

}
