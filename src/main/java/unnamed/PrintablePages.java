/*
 * Splits a printable region into a grid of pages and serves them by index as Printable objects
 * through PageGrid. Each page is the page format's imageable size scaled by the screen scale
 * factor. The constructor lays out the grid once; after that, pages, column and row back the
 * accessors.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Pages that will be spooled to the printer
 */
public class PrintablePages
    implements PageGrid
{
    public PageFormat pageFormat;
    public PaintableRegion printArea;
    public Preferences model;

    public PrintablePages( PageFormat format, PaintableRegion region, Preferences preferences )
    {
        pageFormat = format;
        printArea = region;
        model = preferences;
        layoutPages();
    }


    public PaintableRegion getPrintArea()
    {
        return printArea;
    }


    public int getNumberOfPages()
    {
        return pages.size();
    }


    public PageFormat getPageFormat( int pageIndex )
        throws IndexOutOfBoundsException
    {
        // Every valid index gets the same PageFormat.
        checkPageIndex( pageIndex );
        return pageFormat;
    }


    public Printable getPrintable( int pageIndex )
        throws IndexOutOfBoundsException
    {
        checkPageIndex( pageIndex );
        return (Printable)pages.get( pageIndex );
    }

    /**
     * Initialized before the constructor body runs, so layoutPages can append to it; layoutPages
     * does not clear it.
     */
    public List pages = new ArrayList();
    /**
     * After layout, column holds the number of pages per row and row the number of rows.
     */
    public int column;
    public int row;

    public int getPageColumnCount()
    {
        return column;
    }


    public int getPageRowCount()
    {
        return row;
    }


    public void checkPageIndex( int pageIndex )
        throws IndexOutOfBoundsException
    {
        if (pageIndex < 0)
            throw new IndexOutOfBoundsException( "Page index of out bounds (" + pageIndex + " < 0)" );
        // Valid indexes run from 0 to the page count minus 1.
        if (pageIndex > getNumberOfPages() - 1)
            throw new IndexOutOfBoundsException(
             "Page index of out bounds (" + pageIndex + " > " + getNumberOfPages() + ")" );
    }


    public void layoutPages()
    {
        Rectangle bounds = printArea.getBounds();
        double scaleFactor = ScreenScale.getScaleFactor();
        double width = pageFormat.getImageableWidth() * scaleFactor;
        double height = pageFormat.getImageableHeight() * scaleFactor;
        int pageIndex = 0;
        row = 0;
        double y = bounds.y;
        // Both loops are do-while, so even an empty region yields one page. Pages are built row by
        // row with rising indexes. A new column or row starts only while its edge lies more than 1
        // pixel inside the region. Example: width 1000 and pages 400 wide give columns at 0, 400
        // and 800, and 1200 >= 999 stops the loop.
        do {
            double top = y;
            double bottom = top + height;
            // Reset for each row, so it ends as the count for one row.
            column = 0;
            double x = bounds.x;
            do {
                double left = x;
                double right = left + width;
                Rectangle2D.Double pageBounds =
                 new Rectangle2D.Double(
                 left, top, right - left, bottom
                 - top );
                PrintablePage page = new PrintablePage(
                 this, printArea, pageIndex++, column, row, pageBounds );
                pages.add( page );
                column++;
                x = right;
            } while (x < bounds.x + bounds.width - 1);
            row++;
            y = bottom;
        } while (y < bounds.y + bounds.height - 1);
    }
}
