package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * The transfer handler of the views' tables: the selected cells are copied or dragged out
 * as tab-separated text only while the drag mode is on (a licence is present); dropped
 * files are opened by the window's document handler.
 */
public class DropHandler extends TransferHandler
{
	/** Opens dropped files. */
	private final TransferHandler documentHandler;

	/** 0: nothing leaves the table; 1: the selected cells can be copied and dragged. */
	private int dragMode;

	public DropHandler(TransferHandler documentHandler)
	{
		this.documentHandler = documentHandler;
	}

	public void setDragMode(int dragMode)
	{
		this.dragMode = dragMode;
	}

	public int getSourceActions(JComponent component)
	{
		return dragMode == 0 ? NONE : COPY;
	}

	public Transferable createTransferable(JComponent component)
	{
		JTable table = (JTable)component;
		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		StringWriter text = new StringWriter();
		for(int row = 0; row < rows.length; row++)
		{
			for(int column = 0; column < columns.length; column++)
			{
				if(column != 0)
					text.write('\t');
				Object value = table.getValueAt(rows[row], columns[column]);
				if(value != null)
					text.write(value.toString());
			}
			if(row < rows.length - 1)
				text.write('\n');
		}
		return new StringSelection(text.toString());
	}

	public boolean canImport(JComponent component, DataFlavor[] flavors)
	{
		return documentHandler != null && documentHandler.canImport(component, flavors);
	}

	public boolean importData(JComponent component, Transferable transferable)
	{
		return documentHandler != null && documentHandler.importData(component, transferable);
	}
}
