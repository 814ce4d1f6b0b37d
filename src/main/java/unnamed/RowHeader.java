/*
 * Row header for a StationTable that shows a tooltip for the tree node on the row under the
 * pointer, using the main window's local-time mode and week start day.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class RowHeader extends TableRowHeader {
  
  public RowHeader(StationTable table) {
    super(table);
  }
  

  public MainWindow getMainWindow() {
    return  ((StationTable) getTable()).getMainWindow();
  }


  public String getToolTipText(MouseEvent event) {
    int row = locationToIndex(event.getPoint());
    // With 3 entries, only a point with y below 54 and a valid row gets a tooltip.
    if (event.getPoint().y < getModel().getSize() * 18 && row != -1) {
      return(TooltipHtml.renderTooltip(((TreeNodeItem) ((StationTable) table).getTree().getPathForRow(row).getLastPathComponent()).getNode(), getGraphics(), getMainWindow().isLocalTimeMode(), getMainWindow().getWeekStartDay()));
    } else {
      return(null);
    }
  }
}
