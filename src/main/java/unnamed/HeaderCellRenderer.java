package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells in the table header style, with a tooltip when the text
 * does not fit.
 */
public final class HeaderCellRenderer extends DefaultTableCellRenderer {

  public HeaderCellRenderer() {
    configure();
  }

  /**
   * Sets default properties for the cell renderer component such as
   * horizontal text alignment, icon and background color.
   */
  private void configure() {
    setHorizontalAlignment(LEFT);
    setIcon(Icons.loadIcon("resources/images/Empty1x18.gif"));
    setIconTextGap(ICON_TEXT_GAP);
    setOpaque(true);
    setBackground(UIManager.getColor("TableHeader.background"));
  }

  private static final int ICON_TEXT_GAP = 2;

  public Component getTableCellRendererComponent
      (JTable table, Object value, boolean valueSelected,
      boolean hasFocus, int row, int column) {

    super.getTableCellRendererComponent
        (table, value, valueSelected, hasFocus, row, column);

    // Generate tooltip if the cell text is not drawn completely
    String tooltipText = null;

    if (value != null) {
      Rectangle columnRect = table.getCellRect(row, column, true);
      if (getFontMetrics(getFont()).stringWidth(value.toString()) + 3 >
          columnRect.width) {
        tooltipText = value.toString();
      }
    }
    setToolTipText(tooltipText);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    return this;
  }

}
