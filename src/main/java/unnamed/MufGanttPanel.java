/*
 * Configures a fixed-size Gantt chart inside a scroll pane: the body is a VisibilityChart that
 * receives the source and selection through applyChange, and a row header numbers 50 rows of 18
 * pixels from the bottom up. initComponents sizes the canvas, attaches help IDs, the corner panel
 * and the row header, then enables the panel. The column and refresh hooks do nothing here, and
 * enabling cannot be turned off.
 */
package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class MufGanttPanel extends AbstractGanttPanel {

  public MufGanttPanel(MainWindow mainWindow, JTable table) {
    super(mainWindow, table);
  }

  public void initColumns() {
  }

  public void refresh() {
  }

  public void refresh(boolean selectionChanged, boolean filterChanged) {
  }

  public void applyChange(ScheduleTask source, DataPoint selection) {
    ( (VisibilityChart)body).setSource(source, selection);
  }

  // The chart always stays enabled
  public void setEnabled(boolean newEnabled) {
    // The argument is ignored, so a call with false still leaves the panel enabled.
    super.setEnabled(true);
  }

  public void initComponents() {
    super.initComponents();
    // Gives the body its 504 by 900 size before the row header is attached, so the scroll pane
    // knows the full content height.
    resizeCanvas();
    CSH.setHelpIDString(header, "csh.muf.gantt");
    CSH.setHelpIDString(scrollPane.getViewport(), "csh.muf.gantt");

    // Upper left corner panel
    JPanel corner = new TableCorner();
    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

    // Row header with row numbers counted from the bottom
    final JPanel rowHeader = new JPanel() {

      {
        // Instance initializer of the anonymous panel, sizing it as soon as it is created.
        initSize();
      }

      private void initSize() {
        // 900 pixels equals 50 rows of 18, the same height as the body set in resizeCanvas, so row
        // lines line up with the chart.
        Dimension size = new Dimension(18, 900);
        setPreferredSize(size);
        setSize(size);
      }

      /**
       * Paints row numbers for row headers.
       */
      public void paintRowNumbers(Graphics g) {
        Dimension size = getPreferredSize();

        for (int i = 0; i < 50; i++) {
          // Counted from the bottom edge: row 0 gives y = 899, row 49 gives y = 900 - 882 - 1 =
          // 17; the label is drawn 3 pixels above its line.
          int y = size.height - i * 18 - 1;
          g.setColor(Color.gray);
          g.drawLine(0, y, size.width - 1, y);
          g.setColor(Color.black);
          g.setFont(KunststoffLookAndFeel.getControlTextFont());
          g.drawString(String.valueOf(i),
              3, y - 3);
        }

        g.setColor(Color.gray);
        // Vertical separator along the right edge between the row numbers and the chart.
        g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
      }

      public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintRows(g);
      }

      public void paintRows(Graphics g) {
        paintRowNumbers(g);
      }

    };  // End row header
    CSH.setHelpIDString(rowHeader, "csh.muf.gantt");
    scrollPane.setRowHeaderView(rowHeader);
    setEnabled(true);
  }

  public final GanttChart createBody() {
    // Called by the base panel to create the chart body, which applyChange later casts back to
    // VisibilityChart.
    return new VisibilityChart(getOwner(), this);
  }

  public final void scrollToBottom() {
    JScrollBar bar = scrollPane.getVerticalScrollBar();
    // JScrollBar clamps the value to its maximum, so this shows the bottom, where row 0 is drawn.
    bar.setValue(Integer.MAX_VALUE);
  }

  public void resizeCanvas() {
    Dimension size = new Dimension(504, 900);
    body.setPreferredSize(size);
    body.setSize(size);
    scrollPane.revalidate();
  }

}
