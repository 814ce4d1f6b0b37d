/*
 * Opens the sample schedules in the running program and inspects the Stations tree table from the
 * Swing event thread. The tests cover row texts, collapsing, local-time shifts, the week-start
 * order of the day bars, the chart menu item and the clipping of a long chart. rows expands every
 * row and writes one line per row; barFilled paints one Days cell into an image and reads its
 * pixels. Time zone, local-time mode and week start belong to the shared window, so tests that
 * change them put them back in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Stations view of the running program on the sample schedules: the tree
 * table's rows and columns, local time, the week start and the Gantt chart.
 */
public class StationsViewTest
{
  /**
   * Window opened last; the tests read it inside event-thread blocks.
   */
  private static MainWindow window;

  /** Starts the program (once per JVM) and opens the sample in its window. */
  private static MainWindow open(String sample) throws Exception
  {
    return open(new File(StationsViewTest.class.getResource(sample).toURI()));
  }

  private static MainWindow open(final File file) throws Exception
  {
    window = MainWindowTest.start();
    MainWindowTest.open(window, file, 0);
    return window;
  }

  private static void run(Runnable r) throws Exception
  {
    // invokeAndWait blocks until the event-thread code finishes, so the values it stores in final
    // arrays and buffers can be read right after.
    SwingUtilities.invokeAndWait(r);
  }

  /** Expands every row; one line a row: node, name, start, end, days, frequency. */
  private static String rows() throws Exception
  {
    final StringBuffer b = new StringBuffer();
    run(new Runnable() {
        public void run() {
          StationTable t = window.getStationsPanel().getTable();
          // Expanding a row inserts rows below it, and getRowCount is read again on each pass, so
          // the new rows get expanded as well.
          for (int r = 0; r < t.getRowCount(); r++) {
            t.getTree().expandRow(r);
          }
          for (int r = 0; r < t.getRowCount(); r++) {
            // substring(8) removes the "unnamed." package prefix, leaving names such as
            // StationNode.
            b.append(t.getTree().getPathForRow(r).getLastPathComponent().getClass().getName().substring(8));
            // Model columns for name, start, end, days and frequency, as listed in the method
            // comment.
            int[] columns = {1, 3, 4, 5, 8};
            for (int i = 0; i < columns.length; i++) {
              b.append('|').append(t.getModel().getValueAt(r, columns[i]));
            }
            b.append('\n');
          }
        }
      });
    return b.toString();
  }

  @Test(timeout = 120000)
  public void stationsBroadcastsAndGroupsShowTheirTimesDaysAndFrequencies() throws Exception
  {
    open("/eibi-text.txt");
    String rows = rows();
    assertTrue(rows, rows.indexOf("StationNode|Deutsche Welle|01:00|02:00|1-----7|6,075\n"
        + "SingleBarNode|Deutsche Welle|01:00|02:00|1-----7|6,075\n") >= 0);
    assertTrue(rows, rows.indexOf("SingleBarNode|China Radio Int.|06:00|07:00|-23456-|9,600\n") >= 0);
    // a group: two frequencies at the same times
    assertTrue(rows, rows.indexOf("ParallelBarNode|Radio Habana Cuba|22:00|24:00|1234567|6,000, 9,550\n"
        + "SingleBarNode|Radio Habana Cuba|22:00|24:00|1234567|6,000\n"
        + "SingleBarNode|Radio Habana Cuba|22:00|24:00|1234567|9,550\n") >= 0);

    // collapsing a station whose group is expanded hides its rows
    final StationTable t = window.getStationsPanel().getTable();
    final int[] count = new int[2];
    run(new Runnable() {
        public void run() {
          count[0] = t.getRowCount();
          // Selects row 5 and collapses it; the expected count then falls by exactly three.
          t.changeSelection(5, 1, false, false);
          t.collapseSelection();
          count[1] = t.getRowCount();
        }
      });
    assertEquals(count[0] - 3, count[1]);
  }

  @Test(timeout = 120000)
  public void localTimeShiftsTheTimesAndDays() throws Exception
  {
    TimeZone zone = Calendars.getLocalCalendar().getTimeZone();
    // Tokyo is UTC+9, so Deutsche Welle's 23:00-01:00 on Friday and Saturday becomes 08:00-10:00
    // on Saturday and Sunday, shown as "1-----7".
    Calendars.getLocalCalendar().setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
    try {
      open("/hfcc-zip.zip");
      assertTrue(rows().indexOf("SingleBarNode|Deutsche Welle|23:00|01:00|-----67|15,565\n") >= 0);
      run(new Runnable() {
          public void run() {
            window.setLocalTimeMode(true);
          }
        });
      String rows = rows();
      assertTrue(rows, rows.indexOf("SingleBarNode|Deutsche Welle|08:00|10:00|1-----7|15,565\n") >= 0);
      String day = window.getClockPanel().getToolTipText(); // the status bar's day
      assertTrue(day, day.startsWith("Day of the week: "));
    } finally {
      Calendars.getLocalCalendar().setTimeZone(zone);
      run(new Runnable() {
          public void run() {
            window.setLocalTimeMode(false);
          }
        });
    }
  }

  /** Whether the day bar (1 to 7) of the Days cell of the row is filled. */
  private static boolean barFilled(final int row, final int bar) throws Exception
  {
    // A 46 by 18 pixel image holds one Days cell.
    final BufferedImage image = new BufferedImage(46, 18, BufferedImage.TYPE_INT_RGB);
    run(new Runnable() {
        public void run() {
          StationTable t = window.getStationsPanel().getTable();
          // Model column 5 is turned into its view index, because the view's column order can
          // differ from the model's.
          int column = t.convertColumnIndexToView(5);
          Component c = t.prepareRenderer(t.getCellRenderer(row, column), row, column);
          c.setSize(46, 18);
          c.paint(image.getGraphics());
        }
      });
    // Bar n starts 6 pixels after the previous one, from x = 1; for example bar 7 starts at 37.
    int x = 1 + (bar - 1) * 6;
    boolean filled = false;
    for (int y = 5; y < 11; y++) {
      // The bar counts as filled when, on any of rows 5 to 10, the pixel at x + 2 differs from the
      // one at x + 5.
      filled |= image.getRGB(x + 2, y) != image.getRGB(x + 5, y);
    }
    return filled;
  }

  @Test(timeout = 120000)
  public void theWeekStartRotatesTheDayBars() throws Exception
  {
    open("/eibi-text.txt");
    // Expands every row, so row 3 is the row named below.
    rows();
    try {
      // row 3: Deutsche Welle, Saturday and Sunday
      run(new Runnable() {
          public void run() {
            window.setWeekStartDay(Calendar.SUNDAY);
          }
        });
      // With Sunday first, bar 1 is Sunday (filled) and bar 2 is Monday (empty).
      assertTrue(barFilled(3, 1));
      assertFalse(barFilled(3, 2));
      run(new Runnable() {
          public void run() {
            window.setWeekStartDay(Calendar.MONDAY);
          }
        });
      // With Monday first, Saturday and Sunday move to bars 6 and 7.
      assertFalse(barFilled(3, 1));
      assertTrue(barFilled(3, 6));
      assertTrue(barFilled(3, 7));
    } finally {
      run(new Runnable() {
          public void run() {
            window.setWeekStartDay(Calendar.SUNDAY);
          }
        });
    }
  }

  @Test(timeout = 120000)
  public void theGanttChartItemHidesAndShowsTheChart() throws Exception
  {
    open("/eibi-text.txt");
    final GanttTablePanel panel = window.getStationsPanel();
    final boolean[] visible = new boolean[2];
    run(new Runnable() {
        public void run() {
          // Item 0 is clicked twice in one event-thread block: the first click hides the chart and
          // the second shows it again.
          panel.getMenu().getItem(0).doClick();
          visible[0] = panel.isGanttVisible();
          panel.getMenu().getItem(0).doClick();
          visible[1] = panel.isGanttVisible();
        }
      });
    assertFalse(visible[0]);
    assertTrue(visible[1]);
  }

  /** A chart taller than its viewport paints nothing below it (over the status bar). */
  @Test(timeout = 120000)
  public void theGanttChartOfALongSchedulePaintsOnlyInItsViewport() throws Exception
  {
    // the sample with 200 more stations after its header line
    StringBuffer stations = new StringBuffer();
    for (int i = 0; i < 200; i++) {
      // i % 10 gives start hours 00 to 09, and the frequencies run from 5000 to 5995 in steps of
      // 5.
      stations.append("0" + i % 10 + "00 1200       USA Station " + (1000 + i) + "            E   NAm " + (5000 + 5 * i) + "\n");
    }
    open(FindTest.sampleWith(stations.toString()));
    // An ARGB image starts fully transparent, so any painted pixel has a non-zero alpha.
    final BufferedImage image = new BufferedImage(505, 900, BufferedImage.TYPE_INT_ARGB);
    final Rectangle[] visible = new Rectangle[1];
    run(new Runnable() {
        public void run() {
          ChartTreePanel body = (ChartTreePanel) MainWindowTest.find(window.getStationsPanel(), ChartTreePanel.class, null);
          visible[0] = body.getVisibleRect();
          Graphics2D g = image.createGraphics();
          // Clipped to the viewport height, just as the scroll pane would clip it.
          g.clipRect(0, 0, 505, visible[0].height);
          body.paint(g);
        }
      });
    // The visible height must stay below 860, so the pixel row just beneath it still lies inside
    // the 900-pixel image.
    assertTrue(visible[0].height > 0 && visible[0].height < 860);
    for (int x = 0; x < 505; x++) {
      // The alpha byte (>>> 24) must stay zero on the row below the viewport, meaning nothing was
      // painted there.
      assertEquals(0, image.getRGB(x, visible[0].height + 1) >>> 24);
    }
  }
}
