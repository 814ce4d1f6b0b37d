/*
 * Builds tooltip text on demand from the public tooltip string, so assigning that field changes
 * the next tooltip shown.
 */
package unnamed;

import javax.help.CSH;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * A read-only <code>JTextField</code> that does not accept focus and
 * has tooltip and helpset integration.
 */
public class HelpTextField extends JTextField {

    public HelpTextField(String content, String tooltip, String helpID) {
        super(content);
        setFocusable(false);
        setEditable(false);
        this.tooltip = tooltip;
        // Registration is needed because the tooltip comes from the getToolTipText override rather
        // than from setToolTipText.
        ToolTipManager.sharedInstance().registerComponent(this);
        CSH.setHelpIDString(this, helpID);
    }

    public String tooltip;

    public String getTooltip() {
        return tooltip;
    }

    public String getToolTipText() {
        String tip = getTooltip();
        // Returns null, which shows no tooltip, when no text is set or the look and feel sets
        // ToolTip.hideOnToolBar. Otherwise the mnemonic marker is stripped.
        return tip != null && !UIManager.getBoolean("ToolTip.hideOnToolBar") ?
          LocalizedText.stripMnemonic(tip) : null;
    }
}
