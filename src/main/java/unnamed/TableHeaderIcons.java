package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

public final class TableHeaderIcons {
  private static BufferedImage cachedIcon;

  private TableHeaderIcons() {
  }

  public static synchronized BufferedImage getHeaderIcon() {
    if (cachedIcon == null) {
      Dimension Size = new Dimension(17, 18);
      Object Columns[][] = new Object[1][0];
      Object Titles[] = { "" };
      JTableHeader HeaderPane = new JTable(Columns, Titles).getTableHeader();
      HeaderPane.setPreferredSize(Size);
      HeaderPane.setSize(Size);
      cachedIcon = new BufferedImage(Size.width, Size.height,
          BufferedImage.TYPE_INT_ARGB);
      Graphics2D Canvas = cachedIcon.createGraphics();
      HeaderPane.paint(Canvas);
      Border HeaderBorder = UIManager
          .getBorder("TableHeader.cellBorder");
      HeaderBorder.paintBorder(null, Canvas, 0, 0, 17, 18);
    }
    return cachedIcon;
  }
}
