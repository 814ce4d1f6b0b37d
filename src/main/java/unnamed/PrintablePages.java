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


    public PageFormat getPageFormat( int Page )
        throws IndexOutOfBoundsException
    {
        checkPageIndex( Page );
        return pageFormat;
    }


    public Printable getPrintable( int Page )
        throws IndexOutOfBoundsException
    {
        checkPageIndex( Page );
        return (Printable)pages.get( Page );
    }

    public List pages = new ArrayList();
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


    public void checkPageIndex( int Page )
        throws IndexOutOfBoundsException
    {
        if (Page < 0)
            throw new IndexOutOfBoundsException( "Page index of out bounds (" + Page + " < 0)" );
        if (Page > getNumberOfPages() - 1)
            throw new IndexOutOfBoundsException(
             "Page index of out bounds (" + Page + " > " + getNumberOfPages() + ")" );
    }


    public void layoutPages()
    {
        Rectangle R = printArea.getBounds();
        double ScaleFactor = ScreenScale.getScaleFactor();
        double Width = pageFormat.getImageableWidth() * ScaleFactor;
        double Height = pageFormat.getImageableHeight() * ScaleFactor;
        int Page = 0;
        row = 0;
        double Y0 = R.y;
        do {
            double PageStartY0 = Y0;
            double PageEndY1 = PageStartY0 + Height;
            column = 0;
            double X0 = R.x;
            do {
                double PageStartX0 = X0;
                double PageEndX1 = PageStartX0 + Width;
                Rectangle2D.Double PageBounds =
                 new Rectangle2D.Double(
                 PageStartX0, PageStartY0, PageEndX1 - PageStartX0, PageEndY1
                 - PageStartY0 );
                PrintablePage SplitPage = new PrintablePage(
                 this, printArea, Page++, column, row, PageBounds );
                pages.add( SplitPage );
                column++;
                X0 = PageEndX1;
            } while (X0 < R.x + R.width - 1);
            row++;
            Y0 = PageEndY1;
        } while (Y0 < R.y + R.height - 1);
    }
}
