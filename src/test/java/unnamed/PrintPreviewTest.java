/*
 * Checks how printable pages are cut and previewed: a custom region is tiled into a grid sized by
 * the imageable page area times the screen scale factor, and the Stations view of a sample window
 * is laid out as the print.columns and print.gantt preferences say. The grids are built by
 * PrintablePages, ColumnPrintLayout or the window's createPrintable, and single pages are painted
 * into images through previewImage, which clips the graphics to the image and calls printPreview.
 * Tests that change the window's column widths, divider, row height or print preferences set them
 * back before leaving the event thread, and copy their results out in arrays so the assertions run
 * on the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

/**
 * The print preview's pages: a region larger than a page, and the Stations
 * view of a sample as the print options say.
 */
public class PrintPreviewTest
{
  @Test
  public void aRegionIsTiledIntoAGridOfPagesEachShowingItsPart() throws Exception
  {
    final PageFormat format = new PageFormat();
    final double scale = ScreenScale.getScaleFactor();
    // Page sizes are converted from points to pixels with the scale factor, so the region and its
    // mark use the same units the pages are cut in.
    final int pageWidth = (int) (format.getImageableWidth() * scale);
    final int pageHeight = (int) (format.getImageableHeight() * scale);
    // a mark 10 pixels into the second page column
    PaintableRegion region = new PaintableRegion() {
        public void paintComponent(Graphics g) {
          g.setColor(Color.red);
          // The mark spans x from pageWidth + 10 to pageWidth + 20, so it falls only in the second
          // page column of the first row.
          g.fillRect(pageWidth + 10, 10, 10, 10);
        }
        public Rectangle getBounds() {
          // Two and a half pages wide and one and a half high: rounded up that is 3 page columns
          // and 2 rows, 6 pages in all.
          return new Rectangle(0, 0, pageWidth * 5 / 2, pageHeight * 3 / 2);
        }
      };
    PageGrid pages = new PrintablePages(format, region, null);
    assertEquals(3, pages.getPageColumnCount());
    assertEquals(2, pages.getPageRowCount());
    assertEquals(6, pages.getNumberOfPages());

    // Page 1 starts at pageWidth, so the mark lies 10 to 20 pixels into it; 15 past the imageable
    // origin hits its middle.
    int x = (int) Math.round(format.getImageableX() * scale) + 15;
    int y = (int) Math.round(format.getImageableY() * scale) + 15;
    assertEquals(Color.red.getRGB(), previewPixel(pages, 1, format, x, y));
    // Page 0 covers only x below pageWidth, so the same spot there must not be red.
    assertTrue(Color.red.getRGB() != previewPixel(pages, 0, format, x, y));
  }

  @Test
  public void aPreviewedPageLeavesTheGraphicsWhereItFoundThem() throws Exception
  {
    PaintableRegion region = new PaintableRegion() {
        public void paintComponent(Graphics g) {
        }
        public Rectangle getBounds() {
          return new Rectangle(0, 0, 10, 10);
        }
      };
    PageFormat format = new PageFormat(); // margins of an inch
    Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    // The clip matches the one previewImage sets, so this page is previewed under the same
    // conditions as in the other tests.
    g.setClip(0, 0, 10, 10);
    ((PreviewPrintable) new PrintablePages(format, region, null).getPrintable(0)).printPreview(g, format, 0);
    // After the preview the transform must be the identity again, so later drawing is not shifted
    // by the page's margin or offset.
    assertEquals(new AffineTransform(), g.getTransform());
  }

  @Test(timeout = 120000)
  public void theStationsViewIsPreviewedOnAsManyPagesAsThePrintOptionsSay() throws Exception
  {
    final MainWindow w = FindTest.openSample();
    // Slots: page columns for the first four columns, page columns and rows for all columns, total
    // pages with one over-wide column, and the table's column count.
    final int[] grid = new int[5];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          w.pageFormat = new PageFormat();
          // A third of the printable width puts three columns on a page, so four columns need 2
          // page columns and n columns need (n + 2) / 3, e.g. 10 columns give 4.
          int third = (int) (w.pageFormat.getImageableWidth() * ScreenScale.getScaleFactor() / 3);
          TableColumnModel columns = w.getStationsPanel().getTable().getColumnModel();
          int[] widths = new int[columns.getColumnCount()];
          for (int i = 0; i < widths.length; i++) { // three columns to a page
            widths[i] = columns.getColumn(i).getWidth();
            columns.getColumn(i).setWidth(third);
          }
          Preferences prefs = w.getPreferences();
          prefs.putBoolean("print.gantt", false);
          prefs.putInt("print.columns", 0); // the first 4 columns
          prefs.putInt("print.columns.first.count", 4);
          grid[0] = w.createPrintable().getPageColumnCount();
          prefs.putInt("print.columns", 2); // all columns
          PageGrid pages = w.createPrintable();
          grid[1] = pages.getPageColumnCount();
          grid[2] = pages.getPageRowCount();
          // Seven thirds of a page is wider than a page, so that column is cut across pages and
          // the total must exceed the plain page-column count.
          columns.getColumn(1).setWidth(third * 7); // a column wider than a page
          grid[3] = w.createPrintable().getNumberOfPages();
          grid[4] = widths.length;
          for (int i = 0; i < widths.length; i++) {
            columns.getColumn(i).setWidth(widths[i]);
          }
        }
      });
    assertEquals(2, grid[0]);
    assertEquals((grid[4] + 2) / 3, grid[1]);
    assertEquals(1, grid[2]);
    assertTrue(grid[3] > grid[1]); // the wide column is cut into pages

    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          w.showPreview();
        }
      });
    // showPreview is queued rather than waited for, and the test thread polls until the dialog is
    // showing.
    while (w.previewDialog == null || !w.previewDialog.isShowing()) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          PageGrid pages = w.createPrintable();
          // The expected text is built with rows first, then columns, and showsText looks for a
          // text field holding exactly that string.
          String size = w.previewDialog.getSizeFormat().format(
              new Object[] {new Integer(pages.getPageRowCount()), new Integer(pages.getPageColumnCount())});
          assertTrue(size, showsText(w.previewDialog.getContentPane(), size));
          w.previewDialog.cancel();
          // print.columns 1 and print.gantt true are what every test here leaves behind.
          w.getPreferences().putInt("print.columns", 1);
          w.getPreferences().putBoolean("print.gantt", true);
        }
      });
  }

  @Test(timeout = 120000)
  public void theVisibleColumnsOfATableNarrowerThanItsViewAreAllPrinted() throws Exception
  {
    final MainWindow w = FindTest.openSample();
    final int[] widths = new int[2];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          GanttTablePanel panel = w.getStationsPanel();
          TableColumnModel columns = panel.getTable().getColumnModel();
          int divider = panel.getDividerLocation();
          // Twenty pixels per column plus 100 makes the view wider than all the columns, so with
          // print.columns 1 every column is visible and the printed width must equal the model's
          // total.
          panel.setDividerLocation(columns.getColumnCount() * 20 + 100); // the divider dragged right
          panel.validate();
          int[] saved = new int[columns.getColumnCount()];
          for (int i = 0; i < saved.length; i++) {
            saved[i] = columns.getColumn(i).getWidth();
            columns.getColumn(i).setWidth(20);
          }
          w.pageFormat = new PageFormat();
          w.getPreferences().putInt("print.columns", 1); // the visible columns
          widths[0] = columns.getTotalColumnWidth();
          widths[1] = ((ColumnPrintLayout) w.createPrintable()).getTotalWidth();
          for (int i = 0; i < saved.length; i++) {
            columns.getColumn(i).setWidth(saved[i]);
          }
          panel.setDividerLocation(divider);
        }
      });
    assertEquals(widths[0], widths[1]);
  }

  @Test(timeout = 120000)
  public void aTableOfRowsOtherThan18PixelsHighIsLaidOutOnItsPages() throws Exception
  {
    final MainWindow w = FindTest.openSample();
    final JTable table = w.getStationsPanel().getTable();
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          table.setRowHeight(20); // the header and 4 rows: 98 pixels, no multiple of 18
          w.getPreferences().putBoolean("print.gantt", false);
        }
      });
    // laid out here, not on the event thread, so that a layout that never ends only fails this test
    PageGrid pages = new ColumnPrintLayout(new PageFormat(), w.getStationsPanel(), w.getPreferences());
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          table.setRowHeight(18);
          w.getPreferences().putBoolean("print.gantt", true);
        }
      });
    // The header and 4 rows, 98 pixels, fit one page, so the layout must end with exactly one.
    assertEquals(1, pages.getNumberOfPages());
  }

  @Test(timeout = 120000)
  public void aPageBelowTheFirstGoesOnWithTheRowThePageAboveLeftOff() throws Exception
  {
    final MainWindow w = FindTest.openSample();
    final BufferedImage[] images = new BufferedImage[2];
    final int[] origin = new int[2];
    SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          StationTable table = w.getStationsPanel().getTable();
          for (int row = 0; row < table.getTree().getRowCount(); row++) {
            table.getTree().expandRow(row);
          }
          Paper paper = new Paper();
          paper.setImageableArea(72, 72, 468, 72); // 100 pixels: the header and 4 rows, then 5 rows
          w.pageFormat = new PageFormat();
          w.pageFormat.setPaper(paper);
          w.getPreferences().putInt("print.columns", 2);
          w.getPreferences().putBoolean("print.gantt", false);
          PageGrid pages = w.createPrintable();
          // The imageable origin in pixels; origin[1] is half a row further down, the middle of
          // the first row on a page that starts without a header.
          origin[0] = (int) Math.round(72 * ScreenScale.getScaleFactor());
          origin[1] = origin[0] + table.getRowHeight() / 2;
          try {
            // With row-major numbering, index getPageColumnCount is the first page of the second
            // row.
            images[0] = previewImage(pages, pages.getPageColumnCount(), w.pageFormat, origin[0] + 500, origin[1] + 1);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          // The reference is the table painted at its own height; its fifth row's middle lies at 4
          // * 18 + 9 = 81 pixels with rows 18 high.
          images[1] = new BufferedImage(500, table.getHeight(), BufferedImage.TYPE_INT_RGB);
          Graphics g = images[1].createGraphics();
          table.paint(g);
          g.dispose();
          w.getPreferences().putInt("print.columns", 1);
          w.getPreferences().putBoolean("print.gantt", true);
        }
      });
    // Every pixel from x 1 to 499 of the second page's first row must match the table's fifth row.
    for (int x = 1; x < 500; x++) { // the second page's first row is the table's fifth
      assertEquals("x " + x, images[1].getRGB(x, 4 * 18 + 9), images[0].getRGB(origin[0] + x, origin[1]));
    }
  }

  /**
   * Searches depth first; a text field matches only on equal text, any other container is searched
   * in turn, and the first match ends the search.
   */
  private static boolean showsText(Container container, String text)
  {
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component c = container.getComponent(i);
      if (c instanceof JTextField ? text.equals(((JTextField) c).getText())
          : c instanceof Container && showsText((Container) c, text)) {
        return true;
      }
    }
    return false;
  }

  private static int previewPixel(PageGrid pages, int index, PageFormat format, int x, int y)
    throws Exception
  {
    // The image reaches 20 pixels past the requested point, so the point always lies inside it.
    return previewImage(pages, index, format, x + 20, y + 20).getRGB(x, y);
  }

  private static BufferedImage previewImage(PageGrid pages, int index, PageFormat format, int width, int height)
    throws Exception
  {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // The clip covers the whole image.
    g.setClip(0, 0, image.getWidth(), image.getHeight());
    ((PreviewPrintable) pages.getPrintable(index)).printPreview(g, format, index);
    g.dispose();
    return image;
  }
}
