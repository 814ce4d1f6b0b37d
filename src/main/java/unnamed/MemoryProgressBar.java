package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Font;

import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
* Progress bar that also displays the current memory consumption
* as a tooltip text.
*/
public class MemoryProgressBar extends JProgressBar
{

	private final MainWindow mainWindow;

	public MemoryProgressBar(final MainWindow mainWindow,int orientation,int min,int max)
	{
		super(orientation,min,max);
		this.mainWindow = mainWindow;
	}

	/**
	* Returns the tool tip text for this progress bar.
	* If the UI prefers tool tips not to be displayed on
	* tool bars ("ToolTip.hideOnToolBar") <code>null</code>
	* is returned.
	* Otherwise the memory usage is displayed in a two-column
	* HTML table.
	* 
	* @return If tool tips are allowed (see above): the memory 
	* usage string as an HTML snippet, otherwise <code>null</code>
	*/
	public String getToolTipText()
	{
		// Memory is read on every call, so each tooltip shows current figures.
		String result = null;

		// A null result means Swing shows no tooltip at all.
		if (!UIManager.getBoolean("ToolTip.hideOnToolBar"))
		{
			Runtime runtime = Runtime.getRuntime();
			long total = runtime.totalMemory();
			// Both figures cover only the heap allocated now, not the maximum heap; used is
			// allocated minus free.
			long used = total - runtime.freeMemory();
			// Bytes to MB, e.g. 268435456 bytes gives 256.0.
			double allocated = total / ( 1024.0 * 1024.0 );
			double usedMB = used / ( 1024.0 * 1024.0 );
			// retrieve the configured font...
			Font font = KunststoffLookAndFeel.getControlTextFont();

			// Font family and size come from the look and feel, so the tooltip text matches the
			// other controls.
			StringBuffer buffer = new StringBuffer( 300 );
			buffer.append( "<html><body style='margin-left:3pt; margin-right:2pt; " );
			buffer.append( "font-family: " );
			buffer.append( font.getFamily() );
			buffer.append( "; font-size: " );
			buffer.append( font.getSize() );
			buffer.append( "pt;'>" );
			// 1. row
			buffer.append( "<table width='100%' border='0' cellspacing='0' cellpadding='0'>" );
			buffer.append( "<tr>" );
			buffer.append( "<td>" );
			// Localized labels and formatted numbers are escaped because they are inserted into
			// HTML markup.
			buffer.append( HtmlEscaper.escape( LocalizedText.stripMnemonic( "memory.used" ) ) );
			buffer.append( ":</td>" );
			buffer.append( "<td style='padding-left:1' align='right'>" );
			buffer.append( HtmlEscaper.escape( mainWindow.getSettings().getDecimalFormat().format( usedMB ) ) );
			buffer.append( ' ' );
			buffer.append( HtmlEscaper.escape( LocalizedText.stripMnemonic( "memory.mb" ) ) );
			buffer.append( "</td>" );
			// 2. row
			buffer.append( "</tr><tr>" );
			buffer.append( "<td>" );
			buffer.append( HtmlEscaper.escape( LocalizedText.stripMnemonic( "memory.allocated" ) ) );
			buffer.append( ":</td>" );
			buffer.append( "<td style='padding-left:1' align='right'>" );
			buffer.append(HtmlEscaper.escape( mainWindow.getSettings().getDecimalFormat().format( allocated ) ) );
			buffer.append(' ');
			buffer.append(HtmlEscaper.escape( LocalizedText.stripMnemonic( "memory.mb" ) ) );
			buffer.append("</td>");
			// finish table
			buffer.append("</tr>");
			buffer.append("</table>");
			// finish document
			buffer.append("</body></html>");

			result = buffer.toString();
		}
		return result;
	}

}
