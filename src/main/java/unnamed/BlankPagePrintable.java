/*
 * Fills the imageable area of a page with white, either at print size or, for an on-screen
 * preview, multiplied by the screen scale factor. Both entry points delegate to printBlank and
 * differ only in the scaled flag. The constructor is private, so INSTANCE is the one shared
 * object.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A PreviewPrintable which prints blank pages.
 */
public final class BlankPagePrintable implements PreviewPrintable {

    // Cannot be instantiated.
    private BlankPagePrintable() {
    }

    /**
     * Prints a blank page scaled by the screen scale factor.
     */
    public int printPreview(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        return printBlank(graphics, format, pageIndex, true);
    }

    /**
     * Prints a blank page without scaling.
     */
    public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        return printBlank(graphics, format, pageIndex, false);
    }

    /**
     * Prints a blank page
     */
    public int printBlank(Graphics g, PageFormat pageFormat, int pageIndex, boolean scaled)
            throws PrinterException {

        // Only page indexes 0 and 1 exist, so a print job sees exactly two blank pages; any other
        // index, including a negative one, ends the job with NO_SUCH_PAGE.
        if (pageIndex < 0 || pageIndex > 1) {
            return Printable.NO_SUCH_PAGE;
        }
        
        final Point2D.Double location = new Point2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY());
        final Point2D.Double size = new Point2D.Double(pageFormat.getImageableWidth(), pageFormat.getImageableHeight());

        // Origin and extent are both multiplied, so with a factor of 2 an imageable area at (72,
        // 72) sized 468 by 648 is filled at (144, 144) sized 936 by 1296.
        if (scaled) {
            final double scale = ScreenScale.getScaleFactor();

            location.x *= scale;
            location.y *= scale;
            size.x *= scale;
            size.y *= scale;
        }

        g.setColor(Color.white);
        // fillRect takes whole pixels, so each coordinate is rounded to the nearest integer, with
        // halves going up.
        g.fillRect(
                Math.round((float) location.x),
                Math.round((float) location.y),
                Math.round((float) size.x),
                Math.round((float) size.y));

        return Printable.PAGE_EXISTS;
    }

    public static final BlankPagePrintable INSTANCE = new BlankPagePrintable();
}
