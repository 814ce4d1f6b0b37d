/*
 * Abstract Swing chart that paints a Gantt grid on a scale of 18 pixels per hour, with midnight at
 * x=36, and leaves the background and bars to subclasses through paintBackground and paintOverlay.
 * paint clips to the visible area at a fixed width and calls paintChart, which draws in a fixed
 * order: background, row and time grid lines, overlay, then the optional now line. Row range,
 * vertical line extent and grid level are set through setters before painting, and applySettings
 * reads the visibility flags and repaints. timeToX and xToTime convert between minutes and pixels
 * for both bars and the now line.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.Scrollable;

/*
 * abstract panel for painting a gantt bar chart, supports tips & scrolling
 */
public abstract class GanttChart
	extends ChartPanel implements Scrollable
{
	public final AbstractGanttPanel getView()
	{
		return view;
	}
	
	private final AbstractGanttPanel view;
	
	public GanttChart(AbstractGanttPanel view)
	{
		this.view= view;
	}
	
	public abstract void bindData(ParentedNode node);
	
	public final void paint(Graphics g)
	{
		Shape clip= g.getClip();
		
		Rectangle visible= getVisibleRect();
		// Keeps the visible rectangle's x, y and height but caps its width at a fixed 505 pixels;
		// the caller's clip is put back afterwards so later painting is not limited by it.
		Rectangle valid= new Rectangle(visible);
		valid.width= 505;
		
		g.setClip( valid );
		paintChart((Graphics2D) g);
		g.setClip( clip );
	}
	
	public final void paintChart(Graphics2D g)
	{
		// The paint found on the first call is remembered and set again on every later call, so
		// each pass starts from the same paint whatever an earlier pass left on the Graphics.
		if (savedPaint == null)
		{
			savedPaint= g.getPaint();
		}
		else
		{
			g.setPaint( savedPaint );
		}
		
		super.paintComponent(g);
		// A disabled chart gets only the default component painting; otherwise the layers are
		// drawn in this order, so the overlay lies over the grid and the now line over everything.
		if (isEnabled())
		{
			paintBackground(g);
			paintGridLines(g);
			paintOverlay(g);
			
			if (isShowNowLine())
			{
				AbstractGanttPanel panel= getView();
				
				Time timeNow= panel.getTime();
				// In local time mode the current time goes through DateShifter before being mapped
				// to x.
				if (panel.getOwner().isLocalTimeMode())
				{
					timeNow= DateShifter.shift(timeNow, true);
				}
				int xCenter= timeToX( timeNow );
				paintNowLine(g, xCenter);
			}
		}
	}
	
	private Paint savedPaint;
	
	public final void setGridLevel(int gridLevel)
	{
		this.gridLevel= gridLevel;
	}
	public final int getGridLevel()
	{
		return gridLevel;
	}
	/**
	 * Only zero versus positive matters here: at 0 or below, paintTimeLines draws nothing.
	 */
	private int gridLevel;
	
	public final void setFirstRow(int firstRow)
	{
		this.firstRow= firstRow;
	}
	public final int getFirstRow()
	{
		return firstRow;
	}
	private int firstRow;
	
	public final void setLastRow(int lastRow)
	{
		this.lastRow= lastRow;
	}
	public final int getLastRow()
	{
		return lastRow;
	}
	private int lastRow;
	
	
	public final void setTopY(int topY)
	{
		this.topY= topY;
	}
	private final int getTopY()
	{
		return topY;
	}
	/**
	 * topY and bottomY bound the vertical time lines and the now line; both start at 0, so those
	 * lines have no height until they are set.
	 */
	private int topY;
	
	public final void setBottomY(int bottomY)
	{
		this.bottomY= bottomY;
	}
	private final int getBottomY()
	{
		return bottomY;
	}
	private int bottomY;
	
	public abstract void paintBackground(Graphics2D g);
	
	public abstract void paintOverlay(Graphics2D g);
	
	private static final Stroke minorStroke= DashPatterns.createStroke(1F, DashPatterns.DASH_SHORT);
	private static final Stroke majorStroke= DashPatterns.createStroke(2F, DashPatterns.DASH_SHORT);
	private static final Stroke nowStroke= DashPatterns.createStroke(1.6F, DashPatterns.DASH_LONG);
	
	public void paintGridLines(Graphics2D g)
	{
		paintRowLines(g);
		paintTimeLines(g);
	}
	
	public final void paintRowLines(Graphics2D g)
	{
		int width= getWidth();
		
		g.setColor( getView().getTable().getGridColor() );
		
		// One line on the last pixel of each 18-pixel row, from firstRow inclusive to lastRow
		// exclusive: row 0 gives y=17, row 2 gives y=53; if lastRow is not above firstRow nothing
		// is drawn.
		for (int row= getFirstRow(); row < getLastRow(); row++)
		{
			int y= (row + 1) * 18 - 1;
			g.drawLine(0, y, width, y);
		}
	}
	
	public final void paintTimeLines(Graphics2D g)
	{
		if (getGridLevel() > 0)
		{
			Stroke orig= g.getStroke();
			g.setColor(Color.black);
			
			g.setStroke( minorStroke );
			int x;
			// hour lines, every sixth hour is left to the major stroke
			for (int hour= -2; hour < 24+2; hour++)
				if ((hour+1) % 6 != 0)
				{
					// Minor lines run from hour -2 (x=18) to hour 25 (x=504); hours -1, 5, 11, 17
					// and 23 are skipped because they fall at x=36, 144, 252, 360 and 468, where
					// the major loop draws.
					x= (hour+3) * 18;
					g.drawLine(x, getTopY(), x, getBottomY());
				}
			
			g.setStroke( majorStroke );
			for (int quarter= 0; quarter < 5; quarter++)
			{
				// Major lines every six hours from x=36: quarter 0 gives 36, quarter 4 gives
				// (24+2)*18 = 468.
				x= ((quarter * 6) + 2) * 18;
				g.drawLine(x, getTopY(), x, getBottomY());
			}
			
			g.setStroke( orig );
		}
	}
	
	private final void paintNowLine(Graphics2D g, int xCenter)
	{
		// Drawn one pixel right of the computed x; the stroke is restored, the colour stays blue.
		int x= xCenter+1;
		
		Stroke storeStroke= g.getStroke();
		g.setStroke( nowStroke );
		g.setColor( Palette.blue );
		g.drawLine(x, getTopY(), x, getBottomY());
		g.setStroke( storeStroke );
	}
	
	public final void paintBar(Graphics2D g, TimeInterval bar, Color outlinePaint, Paint fillPaint, int rowBase, int rowOffset, int rowHeight)
	{
		g.setColor(outlinePaint);
		g.setPaint(fillPaint);
		
		// A wrapping interval is painted as two rectangles, its left and right parts;
		// paintBarShape skips a null part.
		if (bar.isWrapping())
		{
			paintBarShape(g, bar.getLeftPart(), outlinePaint, fillPaint, rowBase, rowOffset, rowHeight);
			paintBarShape(g, bar.getRightPart(), outlinePaint, fillPaint, rowBase, rowOffset, rowHeight);
		}
		else
		{
			paintBarShape(g, bar, outlinePaint, fillPaint, rowBase, rowOffset, rowHeight);
		}
	}
	
	public final void paintBarShape(Graphics2D g, TimeInterval bar, Color outlinePaint, Paint fillPaint, int rowBase, int rowOffset, int rowHeight)
	{
		if (bar != null)
		{
			// 06:30 (390 minutes) maps to 36 + 390*18/60 = 153; fill and outline use one
			// rectangle, and drawRect reaches one pixel past the fill on the right and bottom.
			int xStart= timeToX( bar.getStart() );
			int xEnd= timeToX( bar.getEnd() );
			int xWidth= (xEnd - xStart);
			int rowTop= rowBase + rowOffset;
			
			g.setPaint(fillPaint);
			g.fillRect(xStart, rowTop, xWidth, rowHeight);
			
			g.setColor(outlinePaint);
			g.drawRect(xStart, rowTop, xWidth, rowHeight);
		}
	}
	
	public final static int timeToX(Time time)
	{
		// Integer division truncates: 10 minutes gives 36 + 180/60 = 39, 5 minutes gives 36 +
		// 90/60 = 37.
		return 36 + ((time.toMinutes() * 18) / 60);
	}
	
	public final static int xToTime(int x)
	{
		// Inverse of timeToX, truncating: x=153 gives 390, x=40 gives 240/18 = 13; x below 36
		// gives negative minutes.
		return ((x-36) * 60) / 18;
	}
	
	public final Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}
	
	/**
	 * False on both axes makes an enclosing scroll pane keep the preferred size and scroll rather
	 * than stretch or squeeze the chart.
	 */
	public final boolean getScrollableTracksViewportWidth()
	{
		return false;
	}
	
	public final boolean getScrollableTracksViewportHeight()
	{
		return false;
	}
	
	public void applySettings(Preferences settings, boolean reset)
	{
		this.settings= settings;
		
		// Each flag defaults to true when its key is absent; the repaint applies the now-line flag
		// at once.
		showNowLine= this.settings.getBoolean("station.gantt.timenow.visible", true);
		showOnNow= this.settings.getBoolean("station.gantt.onnow.visible", true);
		showTooltips= this.settings.getBoolean("station.gantt.tooltip.visible", true);
		repaint();
	}
	
	private boolean showNowLine= true;
	private final boolean isShowNowLine()
	{
		return showNowLine;
	}
	
	private boolean showOnNow= true;
	public final boolean isShowOnNow()
	{
		return showOnNow;
	}
	
	private boolean showTooltips= true;
	public final boolean isShowTooltips()
	{
		return showTooltips;
	}
	
	public abstract void attachSettings(Preferences settings);
	
	/**
	 * The preferences last passed to applySettings; null before the first call.
	 */
	public Preferences settings;
	
	public final static Paint backgroundPaint= PatternFactory.createCrossHatchPaint(Color.lightGray, Color.white);
	public final static Paint headerPaint= PatternFactory.createCrossHatchPaint(Palette.blueAccent, Color.white);
	public final static Paint barPaint= PatternFactory.createCrossHatchPaint(Palette.green, Color.white);
}
