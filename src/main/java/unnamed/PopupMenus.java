package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

public final class PopupMenus {
  private PopupMenus() {
  }

  public static void showMenuOnScreen(Component Owner, JPopupMenu ContextMenu,
      int OriginX, int OriginY) {
    Point Location = Owner.getLocationOnScreen();
    Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension Size = ContextMenu.getPreferredSize();
    int OffsetX = Math.max(0, Location.x + OriginX + Size.width + 2
        - ScreenSize.width);
    int OffSetY = Math.max(0, Location.y + OriginY + Size.height + 2
        - ScreenSize.height);
    ContextMenu.show(Owner, OriginX - OffsetX, OriginY - OffSetY);
    ContextMenu.requestFocus();
  }
}
