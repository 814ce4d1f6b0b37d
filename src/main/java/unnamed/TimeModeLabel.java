/*
 * Status field that shows whether times are local or UTC. In UTC mode it shows the translated
 * short UTC text. In local mode the text is empty and paintComponent draws the home icon instead.
 * The tooltip switches with the mode as well.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;

/**
 * A label that displays time mode.
 * 
 */
public class TimeModeLabel extends HelpTextField {
    // Fields -----------------------------------------------------------------

    public boolean local;

    // Constructors -----------------------------------------------------------

    public TimeModeLabel() {
        super("", "time.mode.", "csh.status.time.mode");
    }

    // Time mode --------------------------------------------------------------

    public void setLocal(boolean local) {
        this.local = local;
        setText(local ? "" : LocalizedText.translate("time.utc.short"));
        repaint();
    }

    public boolean isLocal() {
        return local;
    }

    // Tooltip ----------------------------------------------------------------

    public String getToolTipText() {
        String tip = super.getToolTipText();
        if (tip != null)
            tip = LocalizedText.stripMnemonic(getTooltip() + (isLocal() ? "local" : "utc"));
        return tip;
    }

    // Rendering --------------------------------------------------------------

    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (isLocal()) {
            Insets insets = getMargin();
            // Centres horizontally in the width left after the insets. For example, width 40,
            // insets 2 and 2, and icon width 16 give x = (40 − 4 − 16) / 2 = 10.
            int x = (getWidth() - insets.left - insets.right - Icons.homeIcon.getIconWidth()) / 2;
            Icons.homeIcon.paintIcon(this, graphics, x, 2);
        }
    }

}
