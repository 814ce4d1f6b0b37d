package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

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
		return new StringSelection(TableSelectionOps.getSelectionText((JTable)component));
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
