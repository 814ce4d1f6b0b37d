/*
 * Row header list whose tooltip describes the data point found in column 1 of the table row under
 * the mouse.
 */
package unnamed;

import java.awt.event.MouseEvent;

/**
 * A list showing a tooltip that describes the data point
 * of the row under the mouse.
 */
public class ToolTipList extends TableRowHeader {

    
    public ToolTipList(final RadioTable table) {
        super(table);
    }

    public String getToolTipText(final MouseEvent e) {

        final int row = this.locationToIndex(e.getPoint());
        String result = null;

        // No tooltip unless y is less than the model size times 18, e.g. under 180 for 10 rows.
        if (e.getPoint().y < this.getModel().getSize() * 18) {

            if (row != -1) {

                ((RadioStationTableModel) tableModel).rebuildRows();

                // Rows are rebuilt before column 1 is read; a null value there gives no tooltip.
                final DataPoint node = (DataPoint) tableModel.getValueAt(row,
                        1);
                result = (node != null ? TooltipHtml.describeLocation(node) : null);

            } else {
                result = null;
            }
        }

        return result;
    }

}
