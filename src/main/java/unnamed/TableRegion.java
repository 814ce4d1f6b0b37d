package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Paintable region backed by a scrollable table.
 */
public interface TableRegion extends PaintableRegion
{
	//~ Methods ...........................................................................................................

	/**
	 * Returns the table.
	 *
	 * @return the table.
	 */
	JTable getTable();

	/**
	 * Returns the scroll pane used to host the table.
	 *
	 * @return the scroll pane used to host the table.
	 */
	JScrollPane getScrollPane();

	/**
	 * Returns the Gantt chart panel.
	 *
	 * @return the Gantt chart panel.
	 */
	AbstractGanttPanel getScheduleTable();
}
