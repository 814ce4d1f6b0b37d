package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.Test;

/**
 * The print preview's pages of a region larger than a page: the page grid
 * and what each page shows.
 */
public class PrintPreviewTest
{
  @Test
  public void aRegionIsTiledIntoAGridOfPagesEachShowingItsPart() throws Exception
  {
    final PageFormat format = new PageFormat();
    final double scale = ScreenScale.getScaleFactor();
    final int pageWidth = (int) (format.getImageableWidth() * scale);
    final int pageHeight = (int) (format.getImageableHeight() * scale);
    // a mark 10 pixels into the second page column
    PaintableRegion region = new PaintableRegion() {
        public void paintComponent(Graphics g) {
          g.setColor(Color.red);
          g.fillRect(pageWidth + 10, 10, 10, 10);
        }
        public Rectangle getBounds() {
          return new Rectangle(0, 0, pageWidth * 5 / 2, pageHeight * 3 / 2);
        }
      };
    PageRange pages = new PrintablePages(format, region, null);
    assertEquals(3, pages.getFirstPage());
    assertEquals(2, pages.getLastPage());
    assertEquals(6, pages.getNumberOfPages());

    int x = (int) Math.round(format.getImageableX() * scale) + 15;
    int y = (int) Math.round(format.getImageableY() * scale) + 15;
    assertEquals(Color.red.getRGB(), previewPixel(pages, 1, format, x, y));
    assertTrue(Color.red.getRGB() != previewPixel(pages, 0, format, x, y));
  }

  private static int previewPixel(PageRange pages, int index, PageFormat format, int x, int y)
    throws Exception
  {
    BufferedImage image = new BufferedImage(x + 20, y + 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    ((PagePrinter) pages.getPrintable(index)).printPage(g, format, index);
    g.dispose();
    return image.getRGB(x, y);
  }
}
