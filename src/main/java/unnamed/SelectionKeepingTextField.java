package unnamed;

/**
* Text box class that allows the program to change the input text
* while preserving the current selection.
*/
public class SelectionKeepingTextField extends HelpTextField
{

	private final MainWindow mainWindow;

	public SelectionKeepingTextField(final MainWindow mainWindow,String content,String toolTip,String helpId)
	{
		super(content,toolTip,helpId);
		this.mainWindow = mainWindow;
	}

	/**
	* Sets new text while preserving the current selection.
	* If the selection is empty (start = end) no selection
	* will be restored.
	* @param aText String to set
	*/
	public void setText(String aText)
	{
		int selectionStart = getSelectionStart();
		int selectionEnd  = getSelectionEnd();
		super.setText(aText);
		// Positions are reapplied as numbers, start before end, not tied to the text. The
		// component clamps positions past the new text's end.
		if (selectionStart != selectionEnd)
		{
			setSelectionStart(selectionStart);
			setSelectionEnd(selectionEnd);
		}
	}

}
