package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Cuts the table into a grid of pages: rows of printable height and columns of printable width,
 * all in screen pixels.
 */
public class ColumnPrintLayout
extends PrintablePages {

	/**
	 * @param model A reference to the preferences object
	 * carrying the user selections of the print options dialog.
	 */
	public ColumnPrintLayout(PageFormat pageFormat, TableRegion region, Preferences model) {
		super(pageFormat, region, model);
	}

	public TableRegion getPrintContext() {
		return (TableRegion) getPrintArea();
	}

	public void layoutPages() {
		JTable table = getPrintContext().getTable();
		TableColumnModel columnModel = table.getColumnModel();
		Dimension tableSize = table.getPreferredSize();
		Dimension headerSize = getPrintContext().getScheduleTable().getHeader().getPreferredSize();
		Dimension bodySize = getPrintContext().getScheduleTable().getBody().getPreferredSize();
		Component corner = getPrintContext().getScheduleTable().getCorner();
		Dimension cornerSize = corner!= null ? corner.getPreferredSize()
				: new Dimension(0, bodySize.width);

		// Column modes: 0 = first columns, 1 = visible columns, 2 = all columns.
		switch (getColumnsMode()) {
		case 1:
			Rectangle visualScrollBounds = getPrintContext()
			.getScrollPane().getViewport().getViewRect();
			// getColumnIndexAtX gives -1 for a point past the last column.
			firstColumn = columnModel.getColumnIndexAtX(visualScrollBounds.x);
			lastColumn = columnModel.getColumnIndexAtX(
					visualScrollBounds.x + visualScrollBounds.width);
			if (lastColumn == -1) { // the table ends inside the viewport
				lastColumn = columnModel.getColumnCount() - 1;
			}
			columnCount = lastColumn - firstColumn + 1;
			int columnMargin = columnModel.getColumnMargin();
			// Leftmost column offset in pixel distance from the left border of the table.
			leftOffset = 0;
			for (int i = 0; i < firstColumn; i++) {
				TableColumn column = columnModel.getColumn(i);
				leftOffset += column.getWidth() + columnMargin;
			}
			// Width of the visible columns.
			visibleWidth = 0;
			for (int i = firstColumn; i <= lastColumn; i++) {
				TableColumn column = columnModel.getColumn(i);
				visibleWidth += column.getWidth() + columnMargin;
			}
			// The margin after the last column is dropped, e.g. widths 100 and 80 with margin 1
			// give 181.
			if (firstColumn < lastColumn) {
				visibleWidth -= columnMargin;
			}
			totalWidth = leftOffset + visibleWidth;
			break;
		case 0:
			// Print the first columns.
			firstColumn = 0;
			// getFirstColumnCount is capped at the table's column count, e.g. the default 5 with 3
			// columns prints 0 to 2.
			lastColumn = getFirstColumnCount() - 1;
			columnCount = lastColumn + 1;
			// Leftmost column offset in pixel distance from the left border of the table.
			leftOffset  = 0;
			// Sum the widths of the printed columns.
			columnMargin = columnModel.getColumnMargin();
			visibleWidth = 0;
			for (int i = firstColumn; i <= lastColumn; i++) {
				TableColumn column = columnModel.getColumn(i);
				visibleWidth += column.getWidth() + columnMargin;
			}
			visibleWidth -= columnMargin;
			totalWidth = leftOffset + visibleWidth;
			break;
		case 2:
			// Print all columns.
			firstColumn = 0;
			lastColumn = columnModel.getColumnCount() - 1;
			columnCount = lastColumn + 1;
			// Leftmost column offset in pixel distance from the left border of the table.
			leftOffset  = 0;
			totalWidth = columnModel.getTotalColumnWidth();
			visibleWidth = totalWidth;
			break;
		default:
			break;
		}

		int pageWidth = totalWidth;
		if (isGanttEnabled()) {
			pageWidth += cornerSize.width + headerSize.width;
		}
		int pageHeight;
		// A stored mode of -1 skips every case of the switch and sizes the height from header and
		// body alone.
		if (getColumnsMode() == -1) {
			pageHeight = headerSize.height + bodySize.height;
		} else if (isGanttEnabled()) {
			pageHeight = headerSize.height + Math.max(tableSize.height, bodySize.height);
		} else {
			pageHeight = headerSize.height + tableSize.height;
		}
		// Printable area in screen pixels.
		final double scaleFactor = ScreenScale.getScaleFactor();
		// Imageable size in points times the scale factor gives the printable area in screen
		// pixels.
		final double innerWidth = scaleFactor * pageFormat.getImageableWidth();
		final double innerHeight = scaleFactor * pageFormat.getImageableHeight();
		int currentId = 0;
		// Now walk all the columns, building the subtables.
		double nextY = 0;
		row = 0;
		do {
			// The bottom marker is found from the top marker by screen height.
			double top = nextY;
			double bottom = Math.min(top + innerHeight, pageHeight);
			// Cut the page height to a multiple of 18 pixels, except on the last page.
			if (bottom < pageHeight) {
				// E.g. 700 pixels of room gives floor(700 / 18) * 18 = 684.
				bottom = top + Math.floor((bottom - top) / 18.0) * 18.0;
			}
			// The next row marker starts at the current bottom marker.
			nextY = bottom;
			// Each vertical row is now traversed to set up columns subtables.
			column = 0;
			double nextX = leftOffset;
			do {
				// The right marker is further moved by screen width.
				double left = nextX;
				double right = left + innerWidth;
				if (right < totalWidth) {
					// Prevent column page breaks in the middle of a column.
					// Index is exclusive (one more than last included column);
					int columnMaxIndex = columnModel.getColumnIndexAtX(Math.round((float) right));
					int columnStart = 0;
					for (int i = 0; i < columnMaxIndex; i++) {
						TableColumn column = columnModel.getColumn(i);
						columnStart += column.getWidth();
					}
					// Adjust the marker to make sure it starts at a column beginning;
					// a column wider than the page is cut at the page's edge.
					if (columnStart > left) {
						// Otherwise the column is wider than the page and gets cut at the right
						// edge.
						right = columnStart;
					}
					nextX = right;
				} else {
					// Allow the last column to be truncated.
					/* Round page width to multiples of 18 pixels. */ {
						// E.g. totalWidth 1000 and right 1400: round(400 / 18) = 22, so right =
						// 1000 + 396 + 1 = 1397.
						right = totalWidth + Math.round(
									(float) ((right - totalWidth) / 18.0
									)) * 18 + 1;
					}
					// The next page overlaps this one by one pixel.
					nextX = right - 1;
				}
				// The subtable is created from the left and right markers.
				Rectangle2D.Double columnSegment = new Rectangle2D.Double(
						left, top, right - left, bottom - top);
				TablePrintablePage page = new TablePrintablePage(this
						, getPrintContext(), currentId++, column, row, columnSegment);
				pages.add(page);
				column++;
			} while (nextX < pageWidth - 1);
			row++;
		} while (nextY < pageHeight - 1);
	}

	public int getTotalWidth() {
		return totalWidth;
	}
	public int firstColumn;
	public int lastColumn;
	public int columnCount;
	public int leftOffset;
	/** Effective width of all columns that will be printed. */
	public int visibleWidth;
	public int totalWidth;

	public boolean isGanttEnabled() {
		return model.getBoolean("print.gantt", true);
	}

	public int getColumnsMode() {
		return model.getInt("print.columns", 1);
	}

	public int getFirstColumnCount() {
		return Math.min(getPrintContext().getTable().getColumnCount(),
				model.getInt("print.columns.first.count", 5));
	}
}
