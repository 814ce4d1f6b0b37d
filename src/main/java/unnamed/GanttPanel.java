/*
 * Shows a Gantt body beside a station tree table and keeps the body's size in step with the table.
 * repaintFrom sets the body to a fixed width of 504 and to the table's preferred height plus one,
 * then revalidates the scroll pane. Expanding or collapsing a tree node calls repaintFrom(-1),
 * which only resizes. refresh(boolean, boolean) resizes and repaints from y = 0. initColumns has
 * to run before tree changes can resize the body.
 */
package unnamed;

import java.awt.Dimension;

import javax.help.CSH;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Панель диаграммы Гантта.
 */
public final class GanttPanel extends AbstractGanttPanel {

    /**
     * Create a new GanttPanel
     *
     * @param context   main window context
     * @param treeTable tree table
     */
    public GanttPanel(MainWindow context, TreeTable treeTable) {
        super(context, treeTable);
    }

    public StationTable getTreeView() {
        // The table passed to the constructor must be a StationTable, or this cast throws.
        return (StationTable) table;
    }

    // -- Обновлять данные -- //
    public void refresh(boolean force, boolean full) {
        repaintFrom(0);
        refresh();
    }

    public void initColumns() {
        getTreeView().getTree().addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent event) {
                onTreeChanged(event);
            }

            public void treeExpanded(TreeExpansionEvent event) {
                onTreeChanged(event);
            }

            private void onTreeChanged(TreeExpansionEvent event) {
                GanttPanel.this.repaintFrom(-1);
            }
        });
    }

    public void initComponents() {
        super.initComponents();
        CSH.setHelpIDString(header, "csh.station.gantt");
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        CSH.setHelpIDString(scrollPane.getViewport(), "csh.station.gantt");
    }

    public GanttChart createBody() {
        return new ChartTreePanel(this, (StationTable) getTable());
    }

    public void refresh() {
    }

    public void repaintFrom(int y) {
        int width = 0;
        int height = 0;
        if (getBody() != null) {
            width = 504;
            height = (int) getTreeView().getPreferredSize().getHeight() + 1;
        } else {
            return;
        }
        Dimension size = new Dimension(width, height);
        body.setPreferredSize(size);
        body.setSize(size);
        scrollPane.revalidate();
        if (y != -1) {
            // Repaints only the strip from y down to the bottom: a table height of 360 gives a
            // body height of 361, and y = 100 repaints 261 pixels.
            body.repaint(0, y, width, height - y);
        }
    }
}
