package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Renders the azimuth column: an arrow turned to the azimuth before the value. Also gives
 * the PNG images of the arrows for the <code>image://application/&lt;degrees&gt;</code> URLs
 * of the tooltips.
 */
public class AzimuthRenderer extends StyledCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Icon icon = null;
		// Only a set Category gets an arrow. Example: 87.5 rounds to 88 degrees.
		if(value instanceof Category && ((Category)value).isSet())
			icon = IconFactory.getIcon(new Integer((int)Math.round(((Category)value).getValue())));
		// A null icon clears any arrow left by the previous cell this renderer painted.
		setIcon(icon);
		setHorizontalAlignment(LEFT);
		return component;
	}

	/**
	 * Returns the PNG image of the arrow turned to the given azimuth.
	 *
	 * @param degrees the azimuth in whole degrees, as text.
	 */
	public static byte[] getImageData(String degrees)
	{
		// Surrounding blanks are trimmed, but text that is not a whole number, such as "45.0",
		// throws NumberFormatException.
		return PngEncoder.encodePng(IconFactory.renderImage(Integer.valueOf(degrees.trim())));
	}
}
