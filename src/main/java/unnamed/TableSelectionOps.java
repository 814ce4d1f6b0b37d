package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;

/**
 * Static methods used for various table selection operations.
 */
public final class TableSelectionOps
{
	/**
	 * Constructor prevents instance.
	 */
	private TableSelectionOps()
	{
	}

	/**
	 * Copies the selected cells of the table to the clipboard.
	 *
	 * @param table the table whose selection is to be copied.
	 */
	public static void copyToClipboard(JTable table)
	{
		StringSelection contents = new StringSelection(getSelectionText(table));
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try
		{
			clipboard.setContents(contents, null);
		}
		catch (IllegalStateException ise)
		{
			// Not much we can do here.
		}
	}

	/**
	 * Returns the selected cells of the table as tab-separated lines.
	 *
	 * @param table the table whose selection is to be copied.
	 */
	public static String getSelectionText(JTable table)
	{
		Object[][] cells = getCellValues(table);
		StringBuffer data = new StringBuffer();
		for (int row = 0; row < cells.length; row++)
		{
			for (int col = 0; col < cells[row].length; col++)
			{
				if (col != 0)
				{
					data.append('\t');
				}
				if (cells[row][col] != null)
				{
					data.append(cells[row][col].toString());
				}
			}
			data.append('\n');
		}
		// If it's just one cell, don't terminate with a newline.
		if (cells.length == 1 && cells[0].length == 1)
		{
			if (data.length() != 0)
			{
				data.setLength(data.length() - 1);
			}
		}

		return data.toString();
	}

	/**
	 * Extracts the selected cells from a table.
	 *
	 * @param table the table from which cells are to be selected.
	 * @return an array of cell values.
	 */
	private static Object[][] getCellValues(JTable table)
	{
		int[] selRows = table.getSelectedRows();
		int[] selCols = table.getColumnModel().getSelectedColumns();
		boolean selectRows = table.getRowSelectionAllowed();
		boolean selectCols = table.getColumnSelectionAllowed();
		Object[][] values = new Object[selectRows ? selRows.length : table.getRowCount()][selectCols ? selCols.length : table.getColumnCount()];
		for (int row = 0; row < values.length; row++)
		{
			for (int col = 0; col < values[row].length; col++)
			{
				values[row][col] = table.getValueAt(selectRows ? selRows[row] : row, selectCols ? selCols[col] : col);
			}
		}
		return values;
	}
}
