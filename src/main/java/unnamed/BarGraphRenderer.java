/*
 * Renders a table cell holding a day selection as its description text and, for day masks, a row
 * of seven small day bars. It also supplies the static icons and PNG bytes used to draw those bars
 * elsewhere. getTableCellRendererComponent reserves room for the bars with an empty 41-pixel icon,
 * but only for NamedSpan values. paint then lets the superclass draw the text and draws the bars
 * over that room with paintBars. getToolTipText shows the full value only when the bars and text
 * don't fit the cell, and bitSlot and slotOfDay map between bar positions and mask slots for a
 * given week start.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public final class BarGraphRenderer extends StyledCellRenderer {

	public BarGraphRenderer(final MainWindow window) {
		super();
		mainWindow = window;
		// Two-pixel gap between the spacer icon and the text; getToolTipText adds the same 2
		// pixels when it measures the cell's content.
		setIconTextGap(2);
	}

	/**
	 * Supplies the week start day that paint passes to paintBars as the rotation offset.
	 */
	private final MainWindow mainWindow;

	public final MainWindow getMainWindow() {
		return this.mainWindow;
	}

	/**
	 * Draws nothing but reserves 41 x 8 pixels, the width of seven 5-pixel bars with six 1-pixel
	 * gaps, so the label's text starts to the right of where paintBars draws.
	 */
	private static final Icon SPACER_ICON = new Icon() {
		public final int getIconWidth() {
			return (7 * 5) + (6 * 1);
		}

		public final int getIconHeight() {
			return 8;
		}

		public final void paintIcon(
				final Component c,
				final Graphics g,
				final int x,
				final int y) {
			// nothing
		}
	};

	public final Component getTableCellRendererComponent(
			final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int column) {
		final Component c = super
				.getTableCellRendererComponent(
						table,
						value,
						isSelected,
						hasFocus,
						row,
						column);

		// Only NamedSpan values get the spacer; for any other value the icon is set to null, so a
		// reused renderer doesn't keep the previous cell's icon.
		Icon icon = null;
		if (value instanceof NamedSpan) {
			icon = SPACER_ICON;
		}

		setIcon(icon);

		return c;
	}

	public final String getToolTipText() {

		final String toolTip;

		if (value == null) {
			toolTip = null;
		} else {
			final DaySelection days = (DaySelection) value;
			final Rectangle cellRect = table.getCellRect(
					row, column, true);

			// Width estimate: 2 pixels of margin, plus 41 for the bars when the value is a
			// DayMask, plus the 2-pixel gap and the text width. For example, a DayMask whose text
			// is 80 pixels wide needs 2 + 41 + 2 + 80 = 125 pixels, so in a 120-pixel cell its
			// toString() becomes the tooltip.
			int width = 2;
			if (days instanceof DayMask) {
				width += (7 * 5) + (6 * 1);
			}
			final String text = days.describe();
			if (text != null) {
				width += 2 + getFontMetrics(getFont())
						.stringWidth(text);
			}
			if (width > cellRect.width) {
				toolTip = value.toString();
			} else {
				toolTip = null;
			}
		}

		return toolTip;

	}

	public static final Color ACTIVE_COLOR = Palette.blue;
	public static final Color INACTIVE_COLOR = Palette.red;

	/**
	 * activePaint fills selected midweek days and inactivePaint the other selected days;
	 * fixedPaint is built with Palette.transparent as both pattern colours.
	 */
	private static final Paint activePaint = PatternFactory
			.createCrossHatchPaint(ACTIVE_COLOR,
					Palette.transparent);

	private static final Paint inactivePaint = PatternFactory
			.createCrossHatchPaint(INACTIVE_COLOR,
					Palette.transparent);

	private static final Paint fixedPaint = PatternFactory
			.createCrossHatchPaint(Palette.transparent,
					Palette.transparent);

	private static final Image stripeImage;

	/**
	 * Rotation tables are indexed [offset][bar], and row 0 is null, so the offset must be 1 or 2.
	 * Offset 1 maps each bar to the same slot; with offset 2, bars 1 to 7 show slots 2, 3, 4, 5,
	 * 6, 7, 1.
	 */
	private static final byte[] rotationA = { 0, 1, 2, 3, 4, 5, 6, 7 };
	private static final byte[] rotationB = { 0, 2, 3, 4, 5, 6, 7, 1 };
	private static final byte[][] rotationTable = { null,
			rotationA, rotationB };

	/**
	 * rotationC is the inverse of rotationB: rotationB maps bar 7 to slot 1 and rotationC maps
	 * slot 1 back to 7, so slotOfDay undoes bitSlot for the same offset.
	 */
	private static final byte[] rotationC = { 0, 7, 1, 2, 3, 4, 5, 6 };
	private static final byte[][] rotationTableAlt = { null,
			rotationA, rotationC };

	/**
	 * PNG bytes filled in by the matching get...BarsData method on first use.
	 */
	private static byte[] activeBarsData;
	private static byte[] inactiveBarsData;
	private static byte[] fixedBarsData;
	private static byte[] fixedInactiveBarsData;

	private static final Icon activeIcon;
	private static final Icon fixedIcon;

	static {

		// Width-2 stroke dashed 1 on, 3 off, drawn along y = 1 of a 42 x 2 image, giving a row of
		// short black dashes that paint draws under NamedSpan bars.
		final Stroke stroke = DashPatterns.createStroke(
				2.0f,
				new float[] { 1.0f, 3.0f });
		stripeImage = new BufferedImage(42, 2,
				BufferedImage.TYPE_INT_ARGB);
		final Graphics g = stripeImage.getGraphics();
		g.setColor(Color.black);
		final Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(stroke);
		g2.drawLine(0, 1, 42, 1);

		final int barWidth = 5;
		final int barHeight = 8;

		// Each icon is a new 16 x 16 ARGB image, fully transparent at creation, with one 5 x 8 bar
		// drawn at (5,4).
		final Rectangle barRect = new Rectangle(5, 4, barWidth,
				barHeight);
		BufferedImage bufferedImage;
		Graphics2D g2d;

		bufferedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		g2d = (Graphics2D) bufferedImage.getGraphics();
		fillBar(g2d, barRect, INACTIVE_COLOR, inactivePaint);
		activeIcon = new ImageIcon(bufferedImage);

		bufferedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		g2d = (Graphics2D) bufferedImage.getGraphics();
		fillBar(g2d, barRect, ACTIVE_COLOR, activePaint);
		fixedIcon = new ImageIcon(bufferedImage);
	}

	public final void paint(final Graphics g) {

		// A null value clears the text, so the label doesn't show text left over from the previous
		// cell.
		final Object value = getValue();
		if (value == null) {
			setText("");
			super.paint(g);
		} else {

			// Any non-null value must be a DaySelection; any other type fails this cast with
			// ClassCastException.
			final DaySelection days = (DaySelection) value;
			final String text = days.describe();

			setText((text == null) ? "" : text);

			// The superclass paints the background and text first; the bars are then drawn on top,
			// into the space left by the spacer icon.
			super.paint(g);

			if (value instanceof DayMask) {
				final DayMask mask = (DayMask) value;
				// The week start day is used as the rotation offset and must be 1 or 2, the only
				// non-null rows of rotationTable.
				paintBars((Graphics2D) g, mask, getMainWindow().getWeekStartDay());
				if (value instanceof NamedSpan) {
					// The dashed strip goes at (1,13), just below the bars, which end at y = 11.
					g.drawImage(stripeImage, 1, 13, null);
				}
			}

		}
	}

	/**
	 * The method we use to draw the bars.
	 */
	public final static void paintBars(
			final Graphics2D g,
			final DayMask mask,
			final int offset) {

		// A null mask draws nothing at all, not even the empty outlines.
		if (mask == null) {
			return;
		}

		// Bar i is placed at x = 1 + (i - 1) * 6, so bar 1 starts at x = 1 and bar 7 covers x 37
		// to 41, inside the room the spacer icon reserves.
		for (int i = 1; i <= 7; ++i) {

			final Rectangle rect = new Rectangle(
					1 + ((i - 1) * (5 + 1)), 4,
					5, 8);
			// The rotated slot, not i, decides both whether the bar is filled and which colours it
			// uses.
			final int index = bitSlot(i, offset);
			final boolean weekdays = DayMask
					.isMidweekDay(index);

			if (mask.contains(index)) {
				// We have this day
				// highlight box by filling
				final Paint oldPaint = g.getPaint();
				final Paint paint = (weekdays ? activePaint
						: inactivePaint);
				g.setPaint(paint);
				g.fillRect(rect.x, rect.y, rect.width,
						rect.height);
				// Restores the caller's paint so that later drawing on g isn't hatched.
				g.setPaint(oldPaint);
			}

			final Color outlineColor;
			if (weekdays) {
				outlineColor = ACTIVE_COLOR;
			} else {
				outlineColor = INACTIVE_COLOR;
			}

			// The outline is drawn after the fill and for every bar, so unselected days still show
			// an empty box; width - 1 and height - 1 keep it inside the 5 x 8 filled area.
			g.setColor(outlineColor);
			g.drawRect(rect.x, rect.y,
					rect.width - 1, rect.height - 1);

		}
	}

	/**
	 * Fills rect with fillPaint, or with the graphics' current paint when fillPaint is null, then
	 * outlines it in outlineColor. The caller's paint is restored after the fill, but its colour
	 * is left set to outlineColor.
	 */
	public final static void fillBar(
			final Graphics2D g2,
			final Rectangle rect,
			final Color outlineColor,
			final Paint fillPaint) {

		/*
		 * Fill the box with the given paint, if any
		 */

		final Paint oldPaint;
		if (fillPaint == null) {
			oldPaint = null;
		} else {
			oldPaint = g2.getPaint();
			g2.setPaint(fillPaint);
		}
		g2.fillRect(rect.x, rect.y, rect.width,
				rect.height);
		if (oldPaint != null) {
			g2.setPaint(oldPaint);
		}

		/*
		 * Show the bar status with a border
		 */

		g2.setColor(outlineColor);
		g2.drawRect(rect.x, rect.y, rect.width - 1,
				rect.height - 1);
	}

	/*
	 * Public methods
	 */

	public final static int slotOfDay(
			final int index,
			final int offset) {

		// offset must be 1 or 2 and index 0 to 7: offset 0 reaches the null row and throws
		// NullPointerException, and larger values throw ArrayIndexOutOfBoundsException.
		return rotationTableAlt[offset][index];
	}

	public final static int bitSlot(
			final int index,
			final int offset) {

		// Same bounds as slotOfDay; with offset 2, bitSlot(1, 2) is 2 and bitSlot(7, 2) is 1.
		return rotationTable[offset][index];
	}

	public final static byte[] getActiveBarsData() {
		// Encoded once and cached, except that while OperatingSystem.isLinux() returns true the
		// image is rebuilt and re-encoded on every call.
		if ((activeBarsData == null)
				|| OperatingSystem.isLinux()) {
			final int barWidth = 5;
			final int barHeight = 8;
			final Rectangle barRect = new Rectangle(0, 0,
					barWidth, barHeight);
			// One pixel wider than the bar, so the encoded image keeps a transparent column to the
			// right of the bar.
			final BufferedImage bufferedImage = new BufferedImage(
					barWidth + 1,
					barHeight,
					BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2d = (Graphics2D) bufferedImage
					.getGraphics();
			fillBar(g2d, barRect, ACTIVE_COLOR,
					activePaint);
			activeBarsData = PngEncoder
					.encodePng(bufferedImage);
		}

		return activeBarsData;
	}

	public final static byte[] getInactiveBarsData() {
		if ((inactiveBarsData == null)
				|| OperatingSystem.isLinux()) {
			final int barWidth = 5;
			final int barHeight = 8;
			final Rectangle barRect = new Rectangle(0, 0,
					barWidth, barHeight);
			final BufferedImage bufferedImage = new BufferedImage(
					barWidth + 1,
					barHeight,
					BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2d = (Graphics2D) bufferedImage
					.getGraphics();
			// Outlined in the active colour but filled with fixedPaint.
			fillBar(g2d, barRect, ACTIVE_COLOR,
					fixedPaint);
			inactiveBarsData = PngEncoder
					.encodePng(bufferedImage);
		}

		return inactiveBarsData;
	}

	public final static byte[] getFixedBarsData() {
		if ((fixedBarsData == null)
				|| OperatingSystem.isLinux()) {
			final int barWidth = 5;
			final int barHeight = 8;
			final Rectangle barRect = new Rectangle(0, 0,
					barWidth, barHeight);
			final BufferedImage bufferedImage = new BufferedImage(
					barWidth + 1,
					barHeight,
					BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2d = (Graphics2D) bufferedImage
					.getGraphics();
			// Drawn like a selected non-midweek bar in paintBars: inactive outline and
			// inactivePaint fill.
			fillBar(g2d, barRect, INACTIVE_COLOR,
					inactivePaint);
			fixedBarsData = PngEncoder
					.encodePng(bufferedImage);
		}

		return fixedBarsData;
	}

	public final static byte[] getFixedInactiveBarsData() {
		if ((fixedInactiveBarsData == null)
				|| OperatingSystem.isLinux()) {
			final int barWidth = 5;
			final int barHeight = 8;
			final Rectangle barRect = new Rectangle(0, 0,
					barWidth, barHeight);
			final BufferedImage bufferedImage = new BufferedImage(
					barWidth + 1,
					barHeight,
					BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2d = (Graphics2D) bufferedImage
					.getGraphics();
			// Outlined in the inactive colour and filled with fixedPaint.
			fillBar(g2d, barRect, INACTIVE_COLOR,
					fixedPaint);
			fixedInactiveBarsData = PngEncoder
					.encodePng(bufferedImage);
		}

		return fixedInactiveBarsData;
	}

	/**
	 * Return an Icon that shows the bars.
	 */
	public final static Icon getActiveIcon() {
		// Built once in the static initialiser, so each call returns the same instance.
		return activeIcon;
	}

	public final static Icon getFixedIcon() {
		return fixedIcon;
	}

}
