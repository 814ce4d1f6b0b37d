/*
 * Accepts a drop only when it offers a file list, then passes that list together with the owning
 * window to the application's openFiles.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Opens the files dropped on a window's views.
 */
public class DocumentTransferHandler extends TransferHandler
{
	/** The window that opens the dropped files. */
	private final MainFrame frame;

	public DocumentTransferHandler(MainFrame frame)
	{
		this.frame = frame;
	}

	public boolean canImport(JComponent component, DataFlavor[] flavors)
	{
		for(int i = 0; i < flavors.length; i++)
			if(DataFlavor.javaFileListFlavor.equals(flavors[i]))
				return true;
		return false;
	}

	public boolean importData(JComponent component, Transferable transferable)
	{
		// Rechecks the flavours so that a transfer without a file list is refused before
		// getTransferData is asked for one.
		if(!canImport(component, transferable.getTransferDataFlavors()))
			return false;
		try
		{
			List files = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
			Application.getInstance().openFiles(frame, files);
			return true;
		}
		catch(Exception e)
		{
			// Any failure in reading the list or opening the files reports the drop as not
			// imported instead of throwing.
			return false;
		}
	}
}
