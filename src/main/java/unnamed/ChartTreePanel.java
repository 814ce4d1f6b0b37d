/*
 * Paints chart rows that line up with the rows of a StationTable's tree. paintBackground uses the
 * clip and the tree's row count to set the visible first and last row and the top and bottom y.
 * paintOverlay then walks those rows, looks up each row's tree path and picks a painter by the
 * type of the path's last component. Every row is 18 pixels high and begins at row * 18 - 1.
 * Painters pick local or UTC ranges from the owner's local time mode and cache each label and icon
 * x on the node, where 0 means not yet computed. Vertical scrolling and navigation keys go to the
 * tree so both views move together.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

/**
 *  Paints the chart rows that line up with the rows of the tree
 */
public final class ChartTreePanel extends GanttChart
{
    /**
     * Supplies the row count, the tree paths, the vertical scroll increments and the handling of
     * navigation keys, so chart rows stay aligned with tree rows.
     */
    private final StationTable tree;
    /**
     * Set by bindData; when true, rows also paint their slots through paintSlots.
     */
    private boolean highlightEnabled;


    public ChartTreePanel( GanttPanel view, StationTable tree )
    {
        super( view );
        this.tree = tree;
    }


    /**
     * Scans the group's members and stops at the first active one, so highlighting is on when at
     * least one member is active. A null node leaves the flag unchanged. Any other node must be a
     * ChannelGroup whose members are GanttModel instances, or the casts throw ClassCastException.
     */
    public final void bindData( ParentedNode node )
    {
        if (node != null) {
            ChannelGroup group = (ChannelGroup)node;
            boolean highlight = false;
            Iterator it = group.iterator();
            while (!highlight && it.hasNext()) {
                GanttModel station = (GanttModel)it.next();
                if (station.isActive()) highlight = true;
            }
            setHighlightEnabled( highlight );
        }
    }


    /**
     * The order depends on direction: enabling turns this panel on before the header, and
     * disabling turns the header off first. So the header is never enabled while this panel is
     * disabled.
     */
    public final void setEnabled( boolean enabled )
    {
        if (enabled) {
            super.setEnabled( enabled );
            getView().getHeader().setEnabled( enabled );
        } else {
            getView().getHeader().setEnabled( enabled );
            super.setEnabled( enabled );
        }
    }


    public final JComponent createContent()
    {
        return new TransparentButton() {
            {
                // Registering with the shared ToolTipManager is what makes Swing call
                // getToolTipText for mouse positions; without it no tooltip appears.
                ToolTipManager.sharedInstance().registerComponent( this );
            }


            public final String getToolTipText( MouseEvent event )
            {
                String tooltip = null;
                if (ChartTreePanel.this.isShowTooltips()) {
                    int mouseX = event.getX();
                    // Tooltips appear only between the 36 pixel margins at both ends. Outside
                    // them, or with tooltips off, null is returned and Swing shows none.
                    if (mouseX >= 36 && mouseX <= getWidth() - 36) {
                        // The x is turned into minutes by xToTime and then into a Time, which
                        // serves as both bounds until one is shifted below.
                        Time cursor =
                             Time.fromMinutes( GanttChart.xToTime( mouseX ), true );
                        Time tooltipStart =
                         cursor;
                        Time tooltipEnd =
                         cursor;
                        // Exactly one bound is shifted: the start, with flag false, in local time
                        // mode; otherwise the end, with flag true. The other bound stays at the
                        // cursor.
                        if (ChartTreePanel.this.getView().getOwner().isLocalTimeMode())
                            tooltipStart = DateShifter.shift( cursor,
                             false );
                        else
                            tooltipEnd = DateShifter.shift( cursor,
                             true );
                        tooltip = TooltipHtml.describeTimes( tooltipStart,
                         tooltipEnd );
                    }
                }
                return tooltip;
            }
        };
    }


    public final void paintBackground( Graphics2D g )
    {
        // The clip decides which rows are painted. With clip.y 40 and height 100, the first row is
        // 40 / 18 = 2 and the last row bound is min(140 / 18 + 1, rowCount) = min(8, rowCount);
        // paintOverlay treats that bound as exclusive.
        Rectangle clip = g.getClipBounds();
        // The grid level holds the tree's current row count, which caps both the last row and the
        // bottom y.
        setGridLevel( tree.getRowCount() );
        setFirstRow( clip.y / 18 );
        setLastRow( Math.min( (clip.y + clip.height) / 18 + 1, getGridLevel() ) );
        // Top y is clamped at 0 and bottom y at the last pixel of the last tree row, rowCount * 18
        // - 1.
        setTopY( Math.max( clip.y, 0 ) );
        setBottomY( Math.min(
         clip.y + clip.height, getGridLevel() * 18 - 1 ) );
    }


    public final void paintOverlay( Graphics2D g )
    {
        // Relies on paintBackground having set the first and last row for the same clip before
        // this runs.
        for (int row = getFirstRow(); row < getLastRow(); row++) {
            TreePath path = tree.getTree().getPathForRow(
             row );
            // Rows without a path are skipped; top lies one pixel above the row's 18 pixel band.
            if (path != null) {
                int top = row * 18 - 1;
                IconItem node =
                 (IconItem)path.getLastPathComponent();
                // Node classes are tested in this order and only the first match paints. A node of
                // none of these types leaves its row empty.
                if (node instanceof StationNode)
                    paintStationRow( g, node, top );
                else if (node instanceof SingleBarNode)
                    paintTaskRow( g, node, top );
                else if (node instanceof ResourceRowNode)
                    paintMarkerRow( g, node, top );
                else if (node instanceof ParallelBarNode)
                    paintSingleRow( g, node, top );
                else if (node instanceof BroadcastTreeNode)
                    paintGroupRow( g, node, top );
            }
        }
    }


    /**
     * Paints the station's whole range as a background bar, then each slot over it, then optional
     * highlights, the on icon and the bold label. Label x and icon x are read from the node for
     * the current mode and computed only while they are 0. Once found they are stored back, so
     * later paints in that mode reuse them.
     */
    private final void paintStationRow( Graphics2D g, IconItem node,
                                     int top )
    {
        // A station row's station must be a GanttModel.
        GanttModel station = (GanttModel)node.getStation();
        String label = station.getFirstLabel();
        g.setColor( Color.black );
        g.setFont( TreeFonts.BOLD_FONT );
        FontMetrics metrics = g.getFontMetrics();
        int labelWidth = metrics.stringWidth( label );
        int labelX = 0;
        int iconX = 0;
        int labelY = top + 13;
        // A 7 pixel padding is kept between the label and bar edges; 36 is the left margin used in
        // the checks below.
        int padding = 7;
        boolean localTime = getView().getOwner().isLocalTimeMode();
        if (localTime) {
            labelX = node.getVerticalAlign();
            iconX = node.getPadding();
        } else {
            labelX = node.getValue();
            iconX = node.getHorizontalAlign();
        }
        TimeInterval rowSpan = null;
        Iterator slots = null;
        // Local time mode uses the alternate range and the local bars; UTC mode uses the plain
        // range and the UTC bars.
        if (localTime) {
            rowSpan = station.getAltRange();
            slots = station.iterateLocalBars();
        } else {
            rowSpan = station.getRange();
            slots = station.iterateUtcBars();
        }
        // The range is painted first so the slots, icon and label drawn later appear on top of it.
        paintBarShape( g, rowSpan, Palette.lightGray,
         backgroundPaint, top, padding, 4 );
        Time previousEnd = null;
        while (slots.hasNext()) {
            TimeInterval slot = (TimeInterval)slots.next();
            // For the first slot, the space between the left margin and the slot start is tried;
            // for later slots, the gap after the previous slot; in both cases, then, the slot's
            // own width. Example: a first slot at x 200 and a 50 pixel label give 200 - 36 = 164
            // >= 57, so the label goes at 200 - 7 - 50 = 143.
            if (labelX == 0) {
                if (previousEnd == null) {
                    int startX = timeToX( slot.getStart() );
                    if (startX - 36 >= labelWidth + padding) {
                        labelX =
                         startX - padding - labelWidth;
                        if (isShowOnNow()
                         && station.isActive()
                         && iconX == 0) {
                            // The icon goes one padding and 18 pixels left of the label, then
                            // snaps to one past a multiple of 18. A label at 143 gives 118; 118 %
                            // 18 = 10, so iconX becomes 118 - 9 = 109.
                            iconX = labelX - padding - 18;
                            iconX -= iconX % 18 - 1;
                            if (localTime)
                                node.setPadding( iconX );
                            else
                                node.setHorizontalAlign(
                                 iconX );
                        }
                    }
                } else {
                    int previousEndX = timeToX( previousEnd );
                    int startX = timeToX( slot.getStart() );
                    // The gap must hold the label plus padding on both sides. A gap from 300 to
                    // 380 fits a 50 pixel label (80 >= 64) and places it at 307.
                    if (startX - previousEndX >= labelWidth + 2
                       * padding)
                        labelX = previousEndX + padding;
                }
                // Inside the slot, the label needs the slot to be at least label width plus both
                // paddings wide.
                if (labelX == 0) {
                    int startX = timeToX( slot.getStart() );
                    int endX = timeToX( slot.getEnd() );
                    if (endX - startX >= labelWidth + 2
                     * padding)
                        labelX = startX + padding;
                }
                // Stored under the field for the current mode, so local and UTC placements are
                // cached apart.
                if (labelX != 0)
                    if (localTime)
                        node.setVerticalAlign( labelX );
                    else
                        node.setValue( labelX );
            } else if (iconX == 0
              && isShowOnNow()
              && station.isActive()
              && previousEnd == null) {
                // The label is already cached but the icon is not. The icon is then placed from
                // the first slot as above, but only if the label would fit before that slot.
                int startX = timeToX( slot.getStart() );
                if (startX - 36 >= labelWidth + padding) {
                    labelX = startX - padding - labelWidth;
                    iconX = labelX - padding - 18;
                    iconX -= iconX % 18 - 1;
                    if (localTime)
                        node.setPadding( iconX );
                    else
                        node.setHorizontalAlign( iconX );
                }
            }
            paintBarShape( g, slot, Palette.lightGray,
             backgroundPaint, top, 4, 10 );
            // Remembers this slot's end so the next pass can measure the gap before the following
            // slot.
            previousEnd = slot.getEnd();
        }
        // No slot gave room. With no slots the label sits at x 43. Otherwise it goes after the
        // last slot if it fits before the chart end (end of day plus 36), then after the range
        // start, and else at 43.
        if (labelX == 0) {
            if (previousEnd == null) {
                labelX = 43;
            } else {
                int slotX = timeToX( previousEnd );
                int chartEndX = timeToX( Time.END_OF_DAY ) + 36;
                if (chartEndX - slotX >= labelWidth + padding) {
                    labelX = slotX + padding;
                } else {
                    slotX = timeToX( rowSpan.getStart() );
                    if (chartEndX - slotX >= labelWidth + padding) {
                        labelX = slotX + padding;
                    } else {
                        labelX = 43;
                        if (iconX == 0) {
                            // In this last case the icon snaps from 18 to 19.
                            int rawIconX = 18;
                            iconX = rawIconX - rawIconX % 18 + 1;
                            if (localTime)
                                node.setPadding( iconX );
                            else
                                node.setHorizontalAlign( iconX );
                        }
                    }
                }
            }
            if (labelX != 0)
                if (localTime)
                    node.setVerticalAlign( labelX );
                else
                    node.setValue( labelX );
        }
        if (isHighlightEnabled())
            paintSlots( g, station, top );
        if (isShowOnNow() && station.isActive()) {
            // When no earlier step placed the icon, it goes 18 pixels left of the range start,
            // snapped, or at 19 with no range. A range start at x 100 gives 82; 82 % 18 = 10, so
            // iconX = 73.
            if (iconX == 0) {
                int rawIconX =
                 rowSpan == null ? 18 : timeToX( rowSpan.getStart() ) - 18;
                iconX = rawIconX - rawIconX % 18 + 1;
                if (localTime)
                    node.setPadding( iconX );
                else
                    node.setHorizontalAlign( iconX );
            }
            // The icon is drawn 2 pixels below the row top. The label is drawn last, at top + 13,
            // so it sits above everything else.
            Icons.onIcon.paintIcon( this, g, iconX, top + 2 );
        }
        g.setColor( Color.black );
        g.drawString( label, labelX, labelY );
    }


    /**
     * Labels the row with the task's frequency as a string; the node's station must be a
     * ScheduleTask.
     */
    private final void paintFrequencyLabel( Graphics2D g, IconItem node,
                                       int top )
    {
        paintLabel( g, node, String.valueOf( ((ScheduleTask)node.getStation()).getFrequency() ),
         top );
    }


    /**
     * Label painter for rows that are not stations. With a non-zero cached label x it only draws.
     * Otherwise it places the label against the row's single range and stores both label x and
     * icon x for the current mode.
     */
    private final void paintLabel( Graphics2D g, IconItem node,
                                   String label, int top )
    {
        Cell station = node.getStation();
        g.setFont( TreeFonts.fontFor( station ) );
        boolean localTime = getView().getOwner().isLocalTimeMode();
        int labelX = 0;
        int iconX = 0;
        // The baseline is top + 14, one pixel lower than station labels.
        int labelY = top + 14;
        if (localTime) {
            labelX = node.getVerticalAlign();
            iconX = node.getPadding();
        } else {
            labelX = node.getValue();
            iconX = node.getHorizontalAlign();
        }
        if (labelX == 0) {
            // -1 marks that no icon position was chosen. It later becomes 18, giving icon x 19,
            // for every wrapping range and for the last non-wrapping case.
            int rawIconX = -1;
            FontMetrics metrics = g.getFontMetrics();
            int labelWidth = metrics.stringWidth( label );
            TimeInterval rowSpan = null;
            int padding = 7;
            rowSpan = localTime ? station.getAltRange()
             : station.getRange();
            // A non-wrapping range tries, in order: after the end if the label fits before end of
            // day; before the start if it fits after midnight; inside the range; and else just
            // right of midnight. The fit checks use label width plus one padding outside the range
            // and plus two inside it.
            if (!rowSpan.isWrapping()) {
                int endX = timeToX( rowSpan.getEnd() );
                if (timeToX( Time.END_OF_DAY ) - endX >= labelWidth
                 + padding) {
                    labelX = endX + padding;
                    rawIconX = timeToX( rowSpan.getStart() ) - 18;
                } else {
                    int midnightX = timeToX( Time.MIDNIGHT );
                    int startX = timeToX( rowSpan.getStart() );
                    if (startX - midnightX >= labelWidth
                     + padding) {
                        labelX = startX - labelWidth
                         - padding;
                        rawIconX = labelX - 18;
                    } else if (timeToX( rowSpan.getEnd() )
                     - timeToX( rowSpan.getStart() ) >= labelWidth
                     + 2 * padding) {
                        labelX = timeToX( rowSpan.getStart() )
                         + padding;
                        rawIconX = timeToX( rowSpan.getStart() ) - 18;
                    } else {
                        labelX = timeToX( Time.MIDNIGHT ) + padding;
                    }
                }
            } else {
                // A wrapping range first tries the gap between its end and its start. Then it
                // tries after the start up to end of day, then from midnight to the end, then
                // after the end, and else just right of midnight.
                int endX = timeToX( rowSpan.getEnd() );
                int startX = timeToX( rowSpan.getStart() );
                int dayEndX = timeToX( Time.END_OF_DAY );
                int midnightX = timeToX( Time.MIDNIGHT );
                if (startX - endX >= labelWidth + 2
                 * padding)
                    labelX = startX - labelWidth - padding;
                else if (dayEndX
                 - startX >= labelWidth + 2 * padding)
                    labelX = startX + padding;
                else if (endX
                 - midnightX >= labelWidth + 2 * padding)
                    labelX = midnightX + padding;
                else if (timeToX( Time.END_OF_DAY )
                 - endX >= labelWidth + padding)
                    labelX = endX + padding;
                else
                    labelX = timeToX( Time.MIDNIGHT ) + padding;
            }
            if (localTime)
                node.setVerticalAlign( labelX );
            else
                node.setValue( labelX );
            if (rawIconX == -1) rawIconX = 18;
            // Snaps to one past a multiple of 18; for example 120 gives 120 - 12 + 1 = 109.
            iconX = rawIconX - rawIconX % 18 + 1;
            if (localTime)
                node.setPadding( iconX );
            else
                node.setHorizontalAlign( iconX );
        }
        if (isShowOnNow() && station.isActive())
            Icons.onIcon.paintIcon( this, g, iconX, top + 2 );
        g.setColor( Color.black );
        g.drawString( label, labelX, labelY );
    }


    /**
     * Paints each child bar of the chain, as span lines when the chain is hidden and as filled
     * bars otherwise, then the highlights and the frequency label. The station must be a
     * ParallelEdge whose children are ScheduleTask instances.
     */
    private final void paintGroupRow( Graphics2D g,
     IconItem node, int top )
    {
        ParallelEdge chain = (ParallelEdge)node.getStation();
        Iterator bars = chain.childIterator();
        while (bars.hasNext()) {
            ScheduleTask bar = (ScheduleTask)bars.next();
            TimeInterval span = getView().getOwner().isLocalTimeMode() ? bar.getAltRange()
             : bar.getRange();
            if (chain.isHidden())
                paintSpanLines( g, span, top );
            else
                paintBar( g, span, Palette.blueAccent,
                 headerPaint, top, 4, 10 );
        }
        if (isHighlightEnabled())
            paintSlots( g, chain, top );
        paintFrequencyLabel( g, node, top );
    }


    private final void paintSingleRow( Graphics2D g, IconItem node,
                                       int top )
    {
        Cell bar = node.getStation();
        paintSpanLines( g,
         getView().getOwner().isLocalTimeMode() ? bar.getAltRange()
         : bar.getRange(), top );
        if (isHighlightEnabled())
            paintSlots( g, (ScheduleTask)bar, top );
        paintFrequencyLabel( g, node, top );
    }


    /**
     * Draws a bar, then two horizontal lines across the span at top + 5 and top + 13. A wrapping
     * span is split into its left and right parts, and each part gets both lines. A null span gets
     * only the paintBar call.
     */
    private final void paintSpanLines( Graphics2D g, TimeInterval span,
                                       int top )
    {
        paintBar( g, span, Palette.blueAccent, headerPaint, top,
         3, 12 );
        if (span != null) {
            g.setColor( Palette.blueAccent );
            if (span.isWrapping()) {
                TimeInterval part = span.getLeftPart();
                drawSpanLine( g, part, top, 5 );
                drawSpanLine( g, part, top, 13 );
                part = span.getRightPart();
                drawSpanLine( g, part, top, 5 );
                drawSpanLine( g, part, top, 13 );
            } else {
                drawSpanLine( g, span, top, 5 );
                drawSpanLine( g, span, top, 13 );
            }
        }
    }


    private final void drawSpanLine( Graphics2D g, TimeInterval span,
                                     int top, int offset )
    {
        int startX = timeToX( span.getStart() );
        int endX = timeToX( span.getEnd() );
        int lineY = top + offset;
        g.drawLine( startX, lineY, endX, lineY );
    }


    private final void paintTaskRow( Graphics2D g, IconItem node,
                                     int top )
    {
        Cell bar = node.getStation();
        paintBar( g, getView().getOwner().isLocalTimeMode()
         ? bar.getAltRange() : bar.getRange(), Palette.blueAccent,
         headerPaint, top, 4, 10 );
        if (isHighlightEnabled())
            paintSlots( g, (ScheduleTask)bar, top );
        paintFrequencyLabel( g, node, top );
    }


    /**
     * Marker rows use the green accent and label the row with the cell's own label instead of a
     * frequency.
     */
    private final void paintMarkerRow( Graphics2D g, IconItem node,
                                       int top )
    {
        Cell bar = node.getStation();
        paintBar( g, getView().getOwner().isLocalTimeMode()
         ? bar.getAltRange() : bar.getRange(), Palette.greenAccent,
         barPaint, top, 6, 6 );
        paintLabel( g, node, bar.getLabel(), top );
    }


    private final void paintSlots( Graphics2D g, ScheduleTask bar,
                                   int top )
    {
        // In local time mode the slots come from iterateDependencies, otherwise from
        // iterateChildren; each element must be a TimeInterval.
        Iterator slots = getView().getOwner().isLocalTimeMode() ? bar.iterateDependencies()
         : bar.iterateChildren();
        while (slots.hasNext()) {
            TimeInterval slot = (TimeInterval)slots.next();
            paintBar( g, slot, Palette.greenAccent, barPaint, top,
             9, 6 );
        }
    }


    public final void setHighlightEnabled( boolean enabled )
    {
        highlightEnabled = enabled;
    }


    public final boolean isHighlightEnabled()
    {
        return highlightEnabled;
    }


    public final int getScrollableUnitIncrement( Rectangle visibleRect,
                                                 int orientation, int direction )

    {
        // Vertical steps come from the tree, so one step moves both views by the same rows;
        // horizontal steps are a fixed 18 pixels.
        return orientation == SwingConstants.VERTICAL ? tree.getScrollableUnitIncrement(
         visibleRect, orientation, direction ) : 18;
    }


    public final int getScrollableBlockIncrement( Rectangle visibleRect,
                                                  int orientation,
                                                  int direction )

    {
        // Same split as the unit increment: the tree's page size vertically, 18 pixels
        // horizontally.
        return orientation == SwingConstants.VERTICAL ? tree.getScrollableBlockIncrement(
         visibleRect, orientation, direction ) : 18;
    }


    public final void processKeyEvent( KeyEvent event )
    {
        // Navigation keys are copied into a new event whose source is the tree and handed to it,
        // so the tree's selection and scrolling respond to keys typed in the chart. All other keys
        // get the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                KeyEvent treeEvent = new KeyEvent(
                 tree, event.getID(), event.getWhen(), event.getModifiers(),
                 event.getKeyCode(), event.getKeyChar() );
                tree.processKeyEvent( treeEvent );
                break;
            default:
                super.processKeyEvent( event );
        }
    }


    public final void attachSettings( Preferences preferences )
    {
    }
}
