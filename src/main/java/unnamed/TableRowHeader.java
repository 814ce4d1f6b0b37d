package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The row header of a table: a list with one header-styled cell per table row, 18 pixels
 * high, that follows the table's row count. Subclasses give the row tooltips.
 */
public class TableRowHeader extends JList implements TableModelListener
{
	/** The table whose rows are headed. */
	public JTable table;

	/** The table's model. */
	public TableModel tableModel;

	/** One empty element per table row. */
	private final RowListModel rows = new RowListModel();

	public TableRowHeader(JTable table)
	{
		this.table = table;
		tableModel = table.getModel();
		setModel(rows);
		setFixedCellHeight(18);
		setFixedCellWidth(18);
		setFocusable(false);
		setCellRenderer(new ListCellRenderer()
		{
			private final JLabel cell = new JLabel();

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				cell.setOpaque(true);
				cell.setBackground(UIManager.getColor("TableHeader.background"));
				cell.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return cell;
			}
		});
		tableModel.addTableModelListener(this);
	}

	public JTable getTable()
	{
		return table;
	}

	public void tableChanged(TableModelEvent e)
	{
		rows.changed();
		revalidate();
		repaint();
	}

	/**
	 * Paints the row header; public so that printing can draw it.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/**
	 * List model whose size is the table's row count.
	 */
	private class RowListModel extends AbstractListModel
	{
		public int getSize()
		{
			return table.getRowCount();
		}

		public Object getElementAt(int index)
		{
			return "";
		}

		public void changed()
		{
			fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}
}
