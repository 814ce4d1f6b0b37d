/*
 * Lazily renders a 17 by 18 ARGB image of an empty one-column JTable header, then paints the look
 * and feel's TableHeader.cellBorder over it. The method is synchronized, so concurrent first calls
 * build a single image. Later calls return the cached image, which is never rebuilt.
 */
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
      Dimension size = new Dimension(17, 18);
      Object rows[][] = new Object[1][0];
      Object columnNames[] = { "" };
      JTableHeader header = new JTable(rows, columnNames).getTableHeader();
      header.setPreferredSize(size);
      header.setSize(size);
      cachedIcon = new BufferedImage(size.width, size.height,
          BufferedImage.TYPE_INT_ARGB);
      Graphics2D canvas = cachedIcon.createGraphics();
      header.paint(canvas);
      Border border = UIManager
          .getBorder("TableHeader.cellBorder");
      border.paintBorder(null, canvas, 0, 0, 17, 18);
    }
    return cachedIcon;
  }
}
