package unnamed;

import javax.swing.JTable;

/**
 * Installs the transfer handler of a view's table.
 */
public final class TableSupport
{
	private TableSupport()
	{
	}

	/**
	 * Gives the table a {@link DropHandler}, in drag mode 0 until a licence is applied.
	 */
	public static void install(JTable table, MainWindow window)
	{
		table.setTransferHandler(new DropHandler(window.getTransferHandler()));
		DragEnabler.applyDrag(table, false);
	}
}
