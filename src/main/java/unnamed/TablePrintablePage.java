/*
 * Paints one page-sized slice of a printed schedule: a table on the left and, when the Gantt chart
 * is enabled, a row header, an hour ruler and the chart body to its right. paintContent shifts the
 * graphics by the slice origin, so each part is drawn at its full-layout position and only the
 * slice lands on the page. Branches choose whether the slice touches table columns and whether it
 * includes the 18-pixel header row. Slices that start below the header get extra grid lines along
 * their top edge.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;

public class TablePrintablePage extends PrintablePage {

    public TablePrintablePage(ColumnPrintLayout pageable, TableRegion region, int pageIndex, int column, int row, Rectangle2D.Double imageArea) {
        super(pageable, region, pageIndex, column, row, imageArea);
    }

    public TableRegion getTableView() {
        return (TableRegion) getComponent();
    }

    public ColumnPrintLayout getColumnLayout() {
        return (ColumnPrintLayout) getPageable();
    }

    public void paintContent(Graphics2D g2) {

        JTable table = getTableView().getTable();
        final HourRulerPanel header = getTableView().getScheduleTable().getHeader();
        final Dimension headerSize = header.getPreferredSize();

        final GanttChart body = getTableView().getScheduleTable().getBody();
        final Dimension bodySize = body.getPreferredSize();

        final Component rowHeader = getTableView().getScheduleTable().getRowHeaderView();
        final Dimension rowHeaderSize = rowHeader != null ? rowHeader.getPreferredSize() : new Dimension(0, bodySize.width);

        // The corner is cast to TableCorner whenever a row header exists, so in that case it must
        // be one, or the cast throws ClassCastException.
        final Component corner = getTableView().getScheduleTable().getCorner();

        // Get the old clip region
        Shape oldClip = g2.getClip();

        // Get the old transformation
        AffineTransform oldTransform = g2.getTransform();

        // Offset the drawing to the correct position.
        g2.translate(Math.round((float) -imageArea.x), Math.round((float) -imageArea.y));

        // The table covers x from 0 to getTotalWidth(), so a slice starting left of that edge
        // shows table columns. With a total width of 400, a slice at x 300 shows table columns 300
        // to 400 and then the chart, while a slice at x 450 falls to the chart-only branch.
        if (imageArea.getMinX() < getColumnLayout().getTotalWidth()) {

            // If we need to paint the table header, do so.
            if (imageArea.getMinY() < headerSize.height) { // if slice goes through header

                // The clip is narrowed to the table's horizontal extent, from round(minX) for
                // totalWidth minus minX pixels, so table cells cannot spill into the chart area.
                // The previous clip is kept so it can be restored afterwards.
                Shape oldTableClip = g2.getClip();

                // Clip so that we don't paint outside the table's bounds.
                g2.setClip(g2.getClipBounds().intersection(new Rectangle(Math.round((float) imageArea.getMinX()), 0, Math.round((float) (getColumnLayout().getTotalWidth() - imageArea.getMinX())), Integer.MAX_VALUE)));

                // Paint the table header at the top of the page.
                table.getTableHeader().paint(g2);
                // The table body is drawn 18 pixels down, the same header-row height used for the
                // hour ruler, so the rows start right below the column header.
                g2.translate(0, 18);

                // Draw the table below the header
                table.paint(g2);

                // Grid-coloured vertical lines frame the cut table: one at the slice's left edge,
                // stopping at the last table row, and one at the table's right edge, totalWidth
                // minus 1.
                g2.setColor(table.getGridColor());
                drawSnappedLine(g2,
                        imageArea.getMinX(),
                        imageArea.getMinY(),
                        imageArea.getMinX(),
                        Math.min(imageArea.getMaxY() - 18.0, table.getHeight() - 1));
                drawSnappedLine(g2,
                        getColumnLayout().getTotalWidth() - 1,
                        imageArea.getMinY(),
                        getColumnLayout().getTotalWidth() - 1,
                        imageArea.getMaxY() - 18.0 - 1);

                // Reset the clip so that we can draw over the header region.
                g2.translate(0, -18);
                // The clip is restored before the chart parts are painted, because they lie to the
                // right of the table strip and would otherwise be clipped away.
                g2.setClip(oldTableClip);

                // If the Gantt chart is enabled, paint it to the right of the table.
                if (getColumnLayout().isGanttEnabled()) {

                    // Offset to the part of the page for the chart.
                    g2.translate(getColumnLayout().getTotalWidth(), 0);

                    // The corner sits in the header row above the row header, and both are clipped
                    // to the row header's width plus one pixel. The ruler and chart then start
                    // after the row header.
                    if (rowHeader != null) {

                        oldTableClip = g2.getClip();
                        g2.setClip(g2.getClipBounds().intersection(new Rectangle(0, 0, rowHeaderSize.width + 1, Integer.MAX_VALUE)));

                        ((TableCorner) corner).paintComponent(g2);

                        g2.setClip(oldTableClip);
                        g2.translate(0, 18);
                        rowHeader.print(g2);
                        g2.translate(0, -18);

                        // Move past the row header.
                        g2.translate(rowHeaderSize.width, 0);
                    }

                    oldTableClip = g2.getClip();
                    // Clipping to the ruler's preferred width plus one keeps its last tick line
                    // and cuts anything drawn past it. HourRulerPanel's preferred width is 504,
                    // and its last tick is drawn at (25 + 2) * 18 + 18 = 504.
                    g2.setClip(g2.getClipBounds().intersection(new Rectangle(0, 0, header.getPreferredSize().width + 1, Integer.MAX_VALUE)));

                    header.paint(g2);

                    g2.setClip(oldTableClip);
                    g2.translate(0, 18);
                    body.paintChart(g2);
                }
            } else { // only paint the body

                // A body-only slice gets the same table clip: a minX of 300 and a total width of
                // 400 give a 100-pixel strip, which lands at page x 0 to 100 after the
                // translation.
                Shape oldTableClip = g2.getClip();

                g2.setClip(g2.getClipBounds().intersection(new Rectangle(Math.round((float) imageArea.getMinX()), 0, Math.round((float) (getColumnLayout().getTotalWidth() - imageArea.getMinX())), Integer.MAX_VALUE)));

                g2.translate(0, 18);
                table.paint(g2);
                g2.translate(0, -18);
                g2.setColor(table.getGridColor());

                // A line closes the top of the cut table only while the slice top, measured below
                // the 18-pixel header, is still above the table's bottom. For a slice at y 500 and
                // a 400-pixel table, 482 is not below 400, so no line is drawn.
                if (imageArea.getMinY() - 18.0 < table.getHeight()) {
                    drawSnappedLine(g2,
                            imageArea.getMinX(),
                            imageArea.getMinY(),
                            imageArea.getMaxX(),
                            imageArea.getMinY());
                }

                drawSnappedLine(g2,
                        imageArea.getMinX(),
                        imageArea.getMinY(),
                        imageArea.getMinX(),
                        Math.min(imageArea.getMaxY() - 18.0, table.getHeight() - 1));
                drawSnappedLine(g2,
                        getColumnLayout().getTotalWidth() - 1,
                        imageArea.getMinY(),
                        getColumnLayout().getTotalWidth() - 1,
                        imageArea.getMaxY() - 18.0 - 1.0);

                g2.setClip(oldTableClip);

                if (getColumnLayout().isGanttEnabled()) {

                    // Offset to the part of the page for the chart.
                    g2.translate(getColumnLayout().getTotalWidth(), 0);

                    // Without the header row the corner is skipped, and the row header and the
                    // chart each get a grid line along the slice top.
                    if (rowHeader != null) {

                        g2.translate(0, 18);
                        rowHeader.print(g2);
                        g2.translate(0, -18);
                        g2.setColor(table.getGridColor());
                        drawSnappedLine(g2,
                                0,
                                imageArea.getMinY(),
                                rowHeaderSize.width,
                                imageArea.getMinY());

                        g2.translate(rowHeaderSize.width, 0);
                    }

                    // Now paint the body of the chart.
                    g2.translate(0, 18);
                    body.paintChart(g2);
                    g2.translate(0, -18);

                    g2.setColor(table.getGridColor());
                    drawSnappedLine(g2,
                            0,
                            imageArea.getMinY(),
                            header.getPreferredSize().width,
                            imageArea.getMinY());
                }
            }
        } else if (getColumnLayout().isGanttEnabled()) {

            // A slice lying wholly right of the table draws only the chart parts, with the same
            // header and body-only variants; when the chart is disabled, nothing is drawn.
            if (imageArea.getMinY() < headerSize.height) { // if slice contains header

                g2.translate(getColumnLayout().getTotalWidth(), 0);

                if (rowHeader != null) {

                    Shape tableClip = g2.getClip();
                    g2.setClip(g2.getClipBounds().intersection(new Rectangle(0, 0, rowHeaderSize.width + 1, Integer.MAX_VALUE)));

                    ((TableCorner) corner).paintComponent(g2);

                    g2.setClip(tableClip);
                    g2.translate(0, 18);
                    rowHeader.print(g2);
                    g2.translate(0, -18);

                    // Move past the row header.
                    g2.translate(rowHeaderSize.width, 0);
                }

                Shape tableClip = g2.getClip();
                g2.setClip(g2.getClipBounds().intersection(new Rectangle(0, 0, header.getPreferredSize().width + 1, Integer.MAX_VALUE)));

                header.paint(g2);

                g2.setClip(tableClip);
                g2.translate(0, 18);
                body.paintChart(g2);

            // skip header
            } else {

                g2.translate(getColumnLayout().getTotalWidth(), 0);

                if (rowHeader != null) {

                    g2.translate(0, 18);
                    rowHeader.print(g2);
                    g2.translate(0, -18);
                    g2.setColor(table.getGridColor());
                    drawSnappedLine(g2,
                            0,
                            imageArea.getMinY(),
                            rowHeaderSize.width,
                            imageArea.getMinY());

                    g2.translate(rowHeaderSize.width, 0);
                }

                // Now paint the body of the chart.
                g2.translate(0, 18);
                body.paintChart(g2);
                g2.translate(0, -18);

                g2.setColor(table.getGridColor());
                drawSnappedLine(g2,
                        0,
                        imageArea.getMinY(),
                        header.getPreferredSize().width,
                        imageArea.getMinY());
            }
        }

        g2.translate(Math.round((float) imageArea.x), Math.round((float) imageArea.y));

        // Restoring the saved transform and clip undoes every translate and clip change made by
        // whichever branch ran, and leaves the caller's Graphics as it was.
        g2.setTransform(oldTransform);
        g2.setClip(oldClip);
    }

    /**
     * Rounds each endpoint to the nearest whole pixel, with halves going up, so 10.5 draws at 11
     * and 10.4 at 10.
     */
    public static void drawSnappedLine(Graphics g, double x1, double y1, double x2, double y2) {
        g.drawLine(Math.round((float) x1), Math.round((float) y1), Math.round((float) x2), Math.round((float) y2));
    }
}
