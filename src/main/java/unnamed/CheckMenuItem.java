package unnamed;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.UIManager;

/**
 * A check box menu item which paints over its check area while unselected.
 */
public class CheckMenuItem extends JCheckBoxMenuItem {

    public CheckMenuItem(Action action) {
		super(action);
	}

	public void paint(Graphics g) {
        super.paint(g);
        if (!super.isSelected()) {
            g.setColor(UIManager.getColor(super.isArmed() ? "MenuItem.selectionBackground" : "menu"));
            g.fillRect(2, 2, 16, 16);
        }
    }
}
