/*
 * Base for combo boxes that apply a selection in two abstract steps. handleEvent takes the user's
 * choice, then fireAction runs updateValue and notifies the single listener set through
 * setActionListener. The constructor sends the box's own action events down that path, gated by
 * clickOnly, and registers the box with the locale listener registry. A shared static key
 * dispatcher maps Escape and Enter in an editor back to the box that owns it: Escape closes the
 * popup, an Enter press applies the value and an Enter release fires the action.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public abstract class AbstractComboBox extends JComboBox implements LocaleListener {
    public static final Dimension fixedSize = new Dimension(62, 19);

    public AbstractComboBox(String inName, String inHelpID, Vector inItems) {
        super(inItems);
        // items is a separate shallow copy made at construction, so later removals or insertions
        // in the box leave it unchanged.
        this.items = (Vector) inItems.clone();
        setName(inName);
        CSH.setHelpIDString(this, inHelpID);

        setAlignmentX(LEFT_ALIGNMENT);
        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // With clickOnly off every action event passes; with it on, only events whose
                // modifiers include Ctrl are handled and fired.
                if (!getClickOnly() || ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0)) {
                    handleEvent(e);
                    fireAction(e);
                }
            }
        });
        LocaleListenerRegistry.getInstance().register(this);
    }

    public boolean editing = false;

    /**
     * Sets the <code>editing</code> property.
     * While set, Enter applies the value even when the popup is hidden.
     */
    public void setEditing(boolean value) {
        this.editing = value;
    }

    /**
     * Gets the <code>editing</code> property.
     */
    public boolean getEditing() {
        return editing;
    }

    public boolean clickOnly = false;

    /**
     * Sets the <code>clickOnly</code> property.
     * While set, a selection is only handled when Ctrl is held.
     */
    public void setClickOnly(boolean value) {
        this.clickOnly = value;
    }

    /**
     * Gets the <code>clickOnly</code> property.
     */
    public boolean getClickOnly() {
        return clickOnly;
    }

    abstract public void changeLocale(Locale prev, Locale next);

    public Vector items;

    /**
     * One instance serves every box; it finds the box from each event's source, so it keeps no
     * per-box state.
     */
    public static final KeyDispatcher keyHandler = new KeyDispatcher();

    /**
     * The key handling shared by the combo boxes' editors.
     */
    public static class KeyDispatcher extends KeyAdapter {

        /**
         * Only press and release events are routed; typed and other key events are ignored.
         */
        public void dispatch(KeyEvent e) {
            int eventID = e.getID();
            if (eventID == KeyEvent.KEY_PRESSED) {
                keyPressed(e);
            } else if (eventID == KeyEvent.KEY_RELEASED) {
                keyReleased(e);
            }
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                AbstractComboBox box = AbstractComboBox.fromComponent(e.getSource());
                box.hidePopup();
            } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                AbstractComboBox box = AbstractComboBox.fromComponent(e.getSource());
                // Enter is applied only while the popup is open or editing is set. Otherwise the
                // press does nothing, although the release still fires an action.
                if (box.isPopupVisible() || box.getEditing()) {
                    box.handleEvent(e);
                    box.hidePopup();
                }
            }
        }

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                AbstractComboBox box = AbstractComboBox.fromComponent(e.getSource());
                // Fires on every Enter release, with an empty command string, whether or not the
                // press was applied.
                box.fireAction(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, ""));
            }
        }
    }

    /**
     * Resolves an event source to its box: either the box itself or the parent of a text field
     * used as its editor. Any other source gives null. A text field whose parent is not an
     * AbstractComboBox throws ClassCastException.
     */
    public static AbstractComboBox fromComponent(Object source) {
        AbstractComboBox box = null;
        if (source instanceof AbstractComboBox) {
            box = (AbstractComboBox) source;
        } else if (source instanceof JTextField) {
            box = (AbstractComboBox) ((JTextField)source).getParent();
        }
        return box;
    }

    public Preferences preferences;

    public void setPreferences(Preferences preferences, boolean isEditor) {
        this.preferences = preferences;
    }

    public ActionListener actionListener;

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * updateValue always runs first, so the listener sees the refreshed value. With no listener
     * set, only the update runs.
     */
    public void fireAction(ActionEvent event) {
        updateValue();
        if (actionListener != null) {
            actionListener.actionPerformed(event);
        }
    }

    abstract public void updateValue();

    abstract public void handleEvent(AWTEvent event);
}
