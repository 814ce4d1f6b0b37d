package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A JTextField with two additional capabilities: a tooltip which shows
 * the text only when it does not fit, and a linked history popup.
 */
public class AutoCompleteTextField extends JTextField {
    public AutoCompleteTextField() {
        TextFieldUtil.installEnhancements(this);
    }

    public String getToolTipText() {
        if (UIManager.getBoolean("ToolTip.hideOnToolBar")) {
            return null;
        }

        final FontMetrics fm = getFontMetrics(getFont());
        final String text = getText();
        final Dimension size = getSize();
        final Insets insets = getMargin();
        final Insets borderInsets = getBorder().getBorderInsets(this);

        // The tooltip shows only when the text is wider than the inner width, which is the field
        // width minus the margin and border insets on both sides. The +1 gives one pixel of slack,
        // and a null return shows no tooltip.
        if (size.width - insets.left - insets.right - borderInsets.left - borderInsets.right + 1 >= fm.stringWidth(text)) {
            return null;
        } else {
            return text;
        }
    }

    /**
     * Installs a popup to show the history.
     */
    public void setPopup(HistoryComboBox popup) {
        this.popup = popup;
    }

    public void processKeyEvent(final KeyEvent e) {
        // Editing follows the popup's visibility both before and after the key is handled. popup
        // is used without a null check, so setPopup must be called before the first key event.
        popup.setEditing(popup.isPopupVisible());
        super.processKeyEvent(e);
        HistoryComboBox.keyHandler.dispatch(e);
        popup.setEditing(popup.isPopupVisible());
    }

    public HistoryComboBox popup;
}
