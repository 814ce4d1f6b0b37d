/*
 * A panel that takes the table-header background and border from UIManager and, under the
 * Kunststoff look and feel, paints a header icon at its top-left corner.
 */
package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public final class TableHeaderPanel extends JPanel {

    public TableHeaderPanel() {
        super();
        applyStyle();
    }

    private void applyStyle() {
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);

        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        if (lookAndFeel instanceof KunststoffLookAndFeel) {
            // The icon is drawn after super.paint so it sits above the border and children.
            graphics.drawImage(
                    TableHeaderIcons.getHeaderIcon(), 0, 0, null);
        }
    }
}
