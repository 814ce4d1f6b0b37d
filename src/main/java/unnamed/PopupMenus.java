/*
 * Shows a popup at a point relative to its owner, moved left and up by however far it would pass
 * the screen's right or bottom edge plus 2 pixels, then focuses it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

public final class PopupMenus {
  private PopupMenus() {
  }

  public static void showMenuOnScreen(Component owner, JPopupMenu menu,
      int x, int y) {
    Point location = owner.getLocationOnScreen();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = menu.getPreferredSize();
    // Example: owner at screen x 1800, x 50, menu 150 wide, screen 1920 gives 82, so the menu
    // opens at x -32.
    int offsetX = Math.max(0, location.x + x + size.width + 2
        - screenSize.width);
    int offsetY = Math.max(0, location.y + y + size.height + 2
        - screenSize.height);
    menu.show(owner, x - offsetX, y - offsetY);
    menu.requestFocus();
  }
}
