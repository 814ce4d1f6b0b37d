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
    private final StationTable tree;
    private boolean highlightEnabled;


    public ChartTreePanel( GanttPanel View, StationTable Tree )
    {
        super( View );
        tree = Tree;
    }


    public final void bindData( ParentedNode Node )
    {
        if (Node != null) {
            ChannelGroup Group = (ChannelGroup)Node;
            boolean Highlight = false;
            Iterator It = Group.iterator();
            while (!Highlight && It.hasNext()) {
                GanttModel station = (GanttModel)It.next();
                if (station.isActive()) Highlight = true;
            }
            setHighlightEnabled( Highlight );
        }
    }


    public final void setEnabled( boolean Enable )
    {
        if (Enable) {
            super.setEnabled( Enable );
            getView().getHeader().setEnabled( Enable );
        } else {
            getView().getHeader().setEnabled( Enable );
            super.setEnabled( Enable );
        }
    }


    public final JComponent createContent()
    {
        return new TransparentButton() {
            {
                ToolTipManager.sharedInstance().registerComponent( this );
            }


            public final String getToolTipText( MouseEvent Event )
            {
                String Tooltip = null;
                if (ChartTreePanel.this.isShowTooltips()) {
                    int MouseX = Event.getX();
                    if (MouseX >= 36 && MouseX <= getWidth() - 36) {
                        Time Cursor =
                             Time.fromMinutes( GanttChart.xToTime( MouseX ), true );
                        Time TooltipStart =
                         Cursor;
                        Time TooltipEnd =
                         Cursor;
                        if (ChartTreePanel.this.getView().getOwner().isLocalTimeMode())
                            TooltipStart = DateShifter.shift( Cursor,
                             false );
                        else
                            TooltipEnd = DateShifter.shift( Cursor,
                             true );
                        Tooltip = TooltipHtml.describeTimes( TooltipStart,
                         TooltipEnd );
                    }
                }
                return Tooltip;
            }
        };
    }


    public final void paintBackground( Graphics2D Canvas )
    {
        Rectangle Clip = Canvas.getClipBounds();
        setGridLevel( tree.getRowCount() );
        setFirstRow( Clip.y / 18 );
        setLastRow( Math.min( (Clip.y + Clip.height) / 18 + 1, getGridLevel() ) );
        setTopY( Math.max( Clip.y, 0 ) );
        setBottomY( Math.min(
         Clip.y + Clip.height, getGridLevel() * 18 - 1 ) );
    }


    public final void paintOverlay( Graphics2D Canvas )
    {
        for (int Row = getFirstRow(); Row < getLastRow(); Row++) {
            TreePath Path = tree.getTree().getPathForRow(
             Row );
            if (Path != null) {
                int Top = Row * 18 - 1;
                IconItem Node =
                 (IconItem)Path.getLastPathComponent();
                if (Node instanceof StationNode)
                    paintItemRow( Canvas, Node, Top );
                else if (Node instanceof SingleBarNode)
                    paintTaskRow( Canvas, Node, Top );
                else if (Node instanceof ResourceRowNode)
                    paintMarkerRow( Canvas, Node, Top );
                else if (Node instanceof ParallelBarNode)
                    paintSingleRow( Canvas, Node, Top );
                else if (Node instanceof BroadcastTreeNode)
                    paintGroupRow( Canvas, Node, Top );
            }
        }
    }


    private final void paintItemRow( Graphics2D Canvas, IconItem SceneNode,
                                     int Top )
    {
        GanttModel station = (GanttModel)SceneNode.getStation();
        String Label = station.getFirstLabel();
        Canvas.setColor( Color.black );
        Canvas.setFont( TreeFonts.BOLD_FONT );
        FontMetrics Font = Canvas.getFontMetrics();
        int Width = Font.stringWidth( Label );
        int LabelX = 0;
        int IconX = 0;
        int ItemY = Top + 13;
        int Padding = 7;
        boolean LocalTime = getView().getOwner().isLocalTimeMode();
        if (LocalTime) {
            LabelX = SceneNode.getVerticalAlign();
            IconX = SceneNode.getPadding();
        } else {
            LabelX = SceneNode.getValue();
            IconX = SceneNode.getHorizontalAlign();
        }
        TimeInterval RowSpan = null;
        Iterator SlotI = null;
        if (LocalTime) {
            RowSpan = station.getAltRange();
            SlotI = station.iterateLocalBars();
        } else {
            RowSpan = station.getRange();
            SlotI = station.iterateUtcBars();
        }
        paintBarShape( Canvas, RowSpan, Palette.lightGray,
         backgroundPaint, Top, Padding, 4 );
        Time PrevSlot = null;
        while (SlotI.hasNext()) {
            TimeInterval Slot = (TimeInterval)SlotI.next();
            if (LabelX == 0) {
                if (PrevSlot == null) {
                    int SlotW = timeToX( Slot.getStart() );
                    if (SlotW - 36 >= Width + Padding) {
                        LabelX =
                         SlotW - Padding - Width;
                        if (isShowOnNow()
                         && station.isActive()
                         && IconX == 0) {
                            IconX = LabelX - Padding - 18;
                            IconX -= IconX % 18 - 1;
                            if (LocalTime)
                                SceneNode.setPadding( IconX );
                            else
                                SceneNode.setHorizontalAlign(
                                 IconX );
                        }
                    }
                } else {
                    int SlotW1 = timeToX( PrevSlot );
                    int SlotW2 = timeToX( Slot.getStart() );
                    if (SlotW2 - SlotW1 >= Width + 2
                       * Padding)
                        LabelX = SlotW1 + Padding;
                }
                if (LabelX == 0) {
                    int SlotW = timeToX( Slot.getStart() );
                    int SlotW2 = timeToX( Slot.getEnd() );
                    if (SlotW2 - SlotW >= Width + 2
                     * Padding)
                        LabelX = SlotW + Padding;
                }
                if (LabelX != 0)
                    if (LocalTime)
                        SceneNode.setVerticalAlign( LabelX );
                    else
                        SceneNode.setValue( LabelX );
            } else if (IconX == 0
              && isShowOnNow()
              && station.isActive()
              && PrevSlot == null) {
                int SlotW = timeToX( Slot.getStart() );
                if (SlotW - 36 >= Width + Padding) {
                    LabelX = SlotW - Padding - Width;
                    IconX = LabelX - Padding - 18;
                    IconX -= IconX % 18 - 1;
                    if (LocalTime)
                        SceneNode.setPadding( IconX );
                    else
                        SceneNode.setHorizontalAlign( IconX );
                }
            }
            paintBarShape( Canvas, Slot, Palette.lightGray,
             backgroundPaint, Top, 4, 10 );
            PrevSlot = Slot.getEnd();
        }
        if (LabelX == 0) {
            if (PrevSlot == null) {
                LabelX = 43;
            } else {
                int SlotW = timeToX( PrevSlot );
                int ChartW = timeToX( Time.END_OF_DAY ) + 36;
                if (ChartW - SlotW >= Width + Padding) {
                    LabelX = SlotW + Padding;
                } else {
                    SlotW = timeToX( RowSpan.getStart() );
                    if (ChartW - SlotW >= Width + Padding) {
                        LabelX = SlotW + Padding;
                    } else {
                        LabelX = 43;
                        if (IconX == 0) {
                            int IconW = 18;
                            IconX = IconW - IconW % 18 + 1;
                            if (LocalTime)
                                SceneNode.setPadding( IconX );
                            else
                                SceneNode.setHorizontalAlign( IconX );
                        }
                    }
                }
            }
            if (LabelX != 0)
                if (LocalTime)
                    SceneNode.setVerticalAlign( LabelX );
                else
                    SceneNode.setValue( LabelX );
        }
        if (isHighlightEnabled())
            paintSlots( Canvas, station, Top );
        if (isShowOnNow() && station.isActive()) {
            if (IconX == 0) {
                int IconW =
                 RowSpan == null ? 18 : timeToX( RowSpan.getStart() ) - 18;
                IconX = IconW - IconW % 18 + 1;
                if (LocalTime)
                    SceneNode.setPadding( IconX );
                else
                    SceneNode.setHorizontalAlign( IconX );
            }
            Icons.onIcon.paintIcon( this, Canvas, IconX, Top + 2 );
        }
        Canvas.setColor( Color.black );
        Canvas.drawString( Label, LabelX, ItemY );
    }


    private final void paintNumberRow( Graphics2D Canvas, IconItem SceneNode,
                                       int Top )
    {
        paintLabel( Canvas, SceneNode, String.valueOf( ((ScheduleTask)SceneNode.getStation()).getFrequency() ),
         Top );
    }


    private final void paintLabel( Graphics2D Canvas, IconItem SceneNode,
                                   String Label, int Top )
    {
        Cell Station = SceneNode.getStation();
        Canvas.setFont( TreeFonts.fontFor( Station ) );
        boolean LocalTime = getView().getOwner().isLocalTimeMode();
        int LabelX = 0;
        int IconX = 0;
        int ItemY = Top + 14;
        if (LocalTime) {
            LabelX = SceneNode.getVerticalAlign();
            IconX = SceneNode.getPadding();
        } else {
            LabelX = SceneNode.getValue();
            IconX = SceneNode.getHorizontalAlign();
        }
        if (LabelX == 0) {
            int IconW = -1;
            FontMetrics Font = Canvas.getFontMetrics();
            int Width = Font.stringWidth( Label );
            TimeInterval RowSpan = null;
            int Padding = 7;
            RowSpan = LocalTime ? Station.getAltRange()
             : Station.getRange();
            if (!RowSpan.isWrapping()) {
                int SlotW1 = timeToX( RowSpan.getEnd() );
                if (timeToX( Time.END_OF_DAY ) - SlotW1 >= Width
                 + Padding) {
                    LabelX = SlotW1 + Padding;
                    IconW = timeToX( RowSpan.getStart() ) - 18;
                } else {
                    int SlotW2 = timeToX( Time.MIDNIGHT );
                    int SlotW3 = timeToX( RowSpan.getStart() );
                    if (SlotW3 - SlotW2 >= Width
                     + Padding) {
                        LabelX = SlotW3 - Width
                         - Padding;
                        IconW = LabelX - 18;
                    } else if (timeToX( RowSpan.getEnd() )
                     - timeToX( RowSpan.getStart() ) >= Width
                     + 2 * Padding) {
                        LabelX = timeToX( RowSpan.getStart() )
                         + Padding;
                        IconW = timeToX( RowSpan.getStart() ) - 18;
                    } else {
                        LabelX = timeToX( Time.MIDNIGHT ) + Padding;
                    }
                }
            } else {
                int SlotW1 = timeToX( RowSpan.getEnd() );
                int SlotW2 = timeToX( RowSpan.getStart() );
                int SlotW5 = timeToX( Time.END_OF_DAY );
                int SlotW6 = timeToX( Time.MIDNIGHT );
                if (SlotW2 - SlotW1 >= Width + 2
                 * Padding)
                    LabelX = SlotW2 - Width - Padding;
                else if (SlotW5
                 - SlotW2 >= Width + 2 * Padding)
                    LabelX = SlotW2 + Padding;
                else if (SlotW1
                 - SlotW6 >= Width + 2 * Padding)
                    LabelX = SlotW6 + Padding;
                else if (timeToX( Time.END_OF_DAY )
                 - SlotW1 >= Width + Padding)
                    LabelX = SlotW1 + Padding;
                else
                    LabelX = timeToX( Time.MIDNIGHT ) + Padding;
            }
            if (LocalTime)
                SceneNode.setVerticalAlign( LabelX );
            else
                SceneNode.setValue( LabelX );
            if (IconW == -1) IconW = 18;
            IconX = IconW - IconW % 18 + 1;
            if (LocalTime)
                SceneNode.setPadding( IconX );
            else
                SceneNode.setHorizontalAlign( IconX );
        }
        if (isShowOnNow() && Station.isActive())
            Icons.onIcon.paintIcon( this, Canvas, IconX, Top + 2 );
        Canvas.setColor( Color.black );
        Canvas.drawString( Label, LabelX, ItemY );
    }


    private final void paintGroupRow( Graphics2D Canvas,
     IconItem SceneNode, int Top )
    {
        ParallelEdge Chain = (ParallelEdge)SceneNode.getStation();
        Iterator BarI = Chain.childIterator();
        while (BarI.hasNext()) {
            ScheduleTask Bar = (ScheduleTask)BarI.next();
            TimeInterval Span = null;
            Span = getView().getOwner().isLocalTimeMode() ? Bar.getAltRange()
             : Bar.getRange();
            if (Chain.isHidden())
                paintSpanLines( Canvas, Span, Top );
            else
                paintBar( Canvas, Span, Palette.blueAccent,
                 headerPaint, Top, 4, 10 );
        }
        if (isHighlightEnabled())
            paintSlots( Canvas, Chain, Top );
        paintNumberRow( Canvas, SceneNode, Top );
    }


    private final void paintSingleRow( Graphics2D Canvas, IconItem SceneNode,
                                       int Top )
    {
        Cell Bar = SceneNode.getStation();
        paintSpanLines( Canvas,
         getView().getOwner().isLocalTimeMode() ? Bar.getAltRange()
         : Bar.getRange(), Top );
        if (isHighlightEnabled())
            paintSlots( Canvas, (ScheduleTask)Bar, Top );
        paintNumberRow( Canvas, SceneNode, Top );
    }


    private final void paintSpanLines( Graphics2D Canvas, TimeInterval Span,
                                       int Top )
    {
        paintBar( Canvas, Span, Palette.blueAccent, headerPaint, Top,
         3, 12 );
        if (Span != null) {
            Canvas.setColor( Palette.blueAccent );
            if (Span.isWrapping()) {
                TimeInterval Part = Span.getLeftPart();
                drawSpanLine( Canvas, Part, Top, 5 );
                drawSpanLine( Canvas, Part, Top, 13 );
                Part = Span.getRightPart();
                drawSpanLine( Canvas, Part, Top, 5 );
                drawSpanLine( Canvas, Part, Top, 13 );
            } else {
                drawSpanLine( Canvas, Span, Top, 5 );
                drawSpanLine( Canvas, Span, Top, 13 );
            }
        }
    }


    private final void drawSpanLine( Graphics2D Canvas, TimeInterval Span,
                                     int Top, int Offset )
    {
        int SpanX1 = timeToX( Span.getStart() );
        int SpanX2 = timeToX( Span.getEnd() );
        int SpanY = Top + Offset;
        Canvas.drawLine( SpanX1, SpanY, SpanX2, SpanY );
    }


    private final void paintTaskRow( Graphics2D Canvas, IconItem SceneNode,
                                     int Top )
    {
        Cell Bar = SceneNode.getStation();
        paintBar( Canvas, getView().getOwner().isLocalTimeMode()
         ? Bar.getAltRange() : Bar.getRange(), Palette.blueAccent,
         headerPaint, Top, 4, 10 );
        if (isHighlightEnabled())
            paintSlots( Canvas, (ScheduleTask)Bar, Top );
        paintNumberRow( Canvas, SceneNode, Top );
    }


    private final void paintMarkerRow( Graphics2D Canvas, IconItem SceneNode,
                                       int Top )
    {
        Cell Bar = SceneNode.getStation();
        paintBar( Canvas, getView().getOwner().isLocalTimeMode()
         ? Bar.getAltRange() : Bar.getRange(), Palette.greenAccent,
         barPaint, Top, 6, 6 );
        paintLabel( Canvas, SceneNode, Bar.getLabel(), Top );
    }


    private final void paintSlots( Graphics2D Canvas, ScheduleTask Bar,
                                   int Top )
    {
        Iterator SlotI = getView().getOwner().isLocalTimeMode() ? Bar.iterateDependencies()
         : Bar.iterateChildren();
        while (SlotI.hasNext()) {
            TimeInterval Slot = (TimeInterval)SlotI.next();
            paintBar( Canvas, Slot, Palette.greenAccent, barPaint, Top,
             9, 6 );
        }
    }


    public final void setHighlightEnabled( boolean Enable )
    {
        highlightEnabled = Enable;
    }


    public final boolean isHighlightEnabled()
    {
        return highlightEnabled;
    }


    public final int getScrollableUnitIncrement( Rectangle Area,
                                                 int Orientation, int Direction )

    {
        return Orientation == SwingConstants.VERTICAL ? tree.getScrollableUnitIncrement(
         Area, Orientation, Direction ) : 18;
    }


    public final int getScrollableBlockIncrement( Rectangle Area,
                                                  int Orientation,
                                                  int Direction )

    {
        return Orientation == SwingConstants.VERTICAL ? tree.getScrollableBlockIncrement(
         Area, Orientation, Direction ) : 18;
    }


    public final void processKeyEvent( KeyEvent Event )
    {
        switch (Event.getKeyCode()) {
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                KeyEvent Treeside = new KeyEvent(
                 tree, Event.getID(), Event.getWhen(), Event.getModifiers(),
                 Event.getKeyCode(), Event.getKeyChar() );
                tree.processKeyEvent( Treeside );
                break;
            default:
                super.processKeyEvent( Event );
        }
    }


    public final void attachSettings( Preferences Model )
    {
    }
}
