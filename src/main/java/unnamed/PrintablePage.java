package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A page renderer that can print a portion of a component.
 */
public class PrintablePage implements PreviewPrintable {

  public PrintablePages pageable;
  public PaintableRegion component;
  public int pageIndex = -1;
  public int column;
  public int row = -1;
  public Rectangle2D.Double imageArea;



  //--------------------------------------------------------------------------

  /**
   * Wraps a component in a printable page.
   */
  public PrintablePage(PrintablePages pageable, PaintableRegion component, int pageIndex, int column, int row, Rectangle2D.Double imageArea) {
    super();
    this.pageable = pageable;
    this.component = component;
    this.pageIndex = pageIndex;
    this.column = column;
    this.row = row;
    this.imageArea = imageArea;
  }


  //========================================================= METHODS =========================================================

  /**
   * Returns the source that has access to the component.
   */
  public Pageable getPageable() {
    return pageable;
  }


  /**
   * Returns the component whose image this class puts on the page.
   */
  public PaintableRegion getComponent() {
    return component;
  }


  /**
   * Paints the component directly onto the specified page.
   *
   * @return The return value will be one of the codes NO_SUCH_PAGE or PAGE_EXISTS.
   */
  public int printPreview(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    return renderPage(graphics, pageFormat, pageIndex, true);
  }


  /**
   * Paints the component onto the specified page using an in-memory image.
   *
   * @return The return value will be one of the codes NO_SUCH_PAGE or PAGE_EXISTS.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    return renderPage(graphics, pageFormat, pageIndex, false);
  }


  //--------------------------------------------------------------------------

  /**
   * Paints the component onto the specified page.
   *
   * @param doPreview Supply true to paint directly, or false to paint through an in-memory image.
   * @return The return value will be one of the codes NO_SUCH_PAGE or PAGE_EXISTS.
   */
  public int renderPage(Graphics graphics, PageFormat pageFormat, int pageIndex, boolean doPreview) throws PrinterException {
    int result;
    // Only the pageIndex argument is checked, not the field; indexes outside 0 to
    // getNumberOfPages() - 1 paint nothing and return NO_SUCH_PAGE.
    if (pageIndex >= 0 && pageIndex <= pageable.getNumberOfPages() - 1) {

      // Obtain the scale factor and its inverse.
      Graphics2D g2;
      g2 = (Graphics2D) graphics;
      double scale = ScreenScale.getScaleFactor();
      double inverseScale = ScreenScale.getInverseScaleFactor();

      // Define the location and size of the imageable area, not the page area, which includes the margins.
      Shape oldClip = null;
      Point2D.Double location = new Point2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY());
      Point2D.Double size = new Point2D.Double(imageArea.width, imageArea.height);
      // A preview moves the location into scaled units and keeps the full area size; printing
      // keeps the location and shrinks the size instead. With a scale factor of 2, an imageable X
      // of 72 becomes 144 in a preview.
      if (doPreview) {
        location.x *= scale;
        location.y *= scale;
      } else {
        size.x *= inverseScale;
        size.y *= inverseScale;
      }

      // A preview paints directly into the clipped imageable area; printing paints into an image first.
      BufferedImage image = null;
      Graphics2D imageGraphics = null, target;
      if (doPreview) {
        oldClip = g2.getClip();
        // The new clip is intersected with the caller's clip bounds, so a preview never paints
        // outside either the imageable area or the region already allowed.
        g2.setClip(g2.getClipBounds().intersection(new Rectangle(Math.round((float) location.x), Math.round((float) location.y),
                Math.round((float) size.x), Math.round((float) size.y))));
        // After this shift paintContent sees the imageable area's top-left at the origin, as it
        // expects.
        g2.translate(Math.round((float) location.x), Math.round((float) location.y));
        target = g2;
      } else {
        // The image keeps the full unscaled area size and is shrunk only when drawn. With an
        // inverse scale of 0.5, a 1000 x 800 image covers 500 x 400 on the page.
        image = new BufferedImage(Math.round((float) imageArea.width), Math.round((float) imageArea.height), BufferedImage.TYPE_INT_RGB);
        imageGraphics = image.createGraphics();
        // A TYPE_INT_RGB image starts out black, so it is filled with white before the content is
        // painted.
        imageGraphics.setClip(0, 0, image.getWidth(), image.getHeight());
        imageGraphics.setColor(Color.white);
        imageGraphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        target = imageGraphics;
      }
      paintContent(target);
      if (!doPreview) {
        imageGraphics.dispose();
        g2.translate(Math.round((float) location.x), Math.round((float) location.y));
        // Each transform is undone in reverse order, so g2 is returned with the translation and
        // scale it came in with.
        g2.scale(inverseScale, inverseScale);
        g2.drawImage(image, 0, 0, null);
        g2.scale(scale, scale);
        g2.translate(Math.round((float) -location.x), Math.round((float) -location.y));
      } else {
        // Restoring the clip and translation leaves the caller's graphics state as it was before
        // the preview.
        g2.setClip(oldClip);
        g2.translate(Math.round((float) -location.x), Math.round((float) -location.y));
      }
      result = Printable.PAGE_EXISTS;
    } else {
      result = Printable.NO_SUCH_PAGE;
    }
    return result;
  }


  //--------------------------------------------------------------------------

  /**
   * Paints the single page area by offsetting.
   * The imageable area of the print area (never the entire page) is located at the origin when this method is called.
   */
  public void paintContent(Graphics2D g2) {

    // Translate the graphics context so the desired page area's top left aligns with the origin.
    g2.translate(Math.round((float) -imageArea.x), Math.round((float) -imageArea.y));
    // The preceding shift moves this page's region to the origin: with imageArea.x = 500,
    // component pixel 500 is drawn at x 0. The shift after the call undoes it.
    component.paintComponent(g2);
    g2.translate(Math.round((float) imageArea.x), Math.round((float) imageArea.y));
  }
}
