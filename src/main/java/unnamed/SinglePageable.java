/*
 * A one-page PageGrid of a single row and column that returns the page format given at
 * construction and a blank printable, whatever index is asked for.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class SinglePageable implements PageGrid
{
    public SinglePageable(PageFormat pageFormat)
    {
        this.pageFormat = pageFormat;
    }

    public int getNumberOfPages()
    {
        return 1;
    }

    public int getPageColumnCount()
    {
        return 1;
    }

    public int getPageRowCount()
    {
        return 1;
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
    {
        return BlankPagePrintable.INSTANCE;
    }

    public PageFormat pageFormat;
}
