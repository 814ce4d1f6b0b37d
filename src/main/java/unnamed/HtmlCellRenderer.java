package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicHTML;

public class HtmlCellRenderer extends StyledCellRenderer
{
	public Component getTableCellRendererComponent(
		final JTable table,
		final Object value,
		final boolean isSelected,
		final boolean hasFocus,
		final int row,
		final int column)
	{
		final Component component = super.getTableCellRendererComponent(
			table,
			value,
			isSelected,
			hasFocus,
			row,
			column);

		final String htmlText;
		if (value != null)
		{
			// Non-null values must be a Flag or a FrequencyList of Flags, or a ClassCastException
			// follows.
			final Toggleable frequency = (Toggleable)value;

			final StringBuffer text = new StringBuffer();

			final Font font = this.getFont();
			// The style carries the renderer's font so HTML text doesn't fall back to its default
			// face and size.
			text.append("<html><body style='font-family:");
			text.append(font.getFamily());
			text.append(";font-size:");
			text.append(String.valueOf(font.getSize()));
			text.append("pt;'>");

			if (frequency instanceof Flag)
			{
				appendItem(text, (Flag)frequency);
			}
			else
			{
				final FrequencyList frequencies = (FrequencyList)frequency;
				final Iterator i = frequencies.iterator();
				int index = 0;
				while (i.hasNext())
				{
					final Flag item = (Flag)i.next();
					if (index++ > 0)
					{
						text.append(", ");
					}
					appendItem(text, item);
				}
			}

			text.append("</body></html>");

			htmlText = text.toString();
		}
		else
		{
			htmlText = "";
		}

		// Empty text clears any HTML view left by the previous cell this renderer drew.
		BasicHTML.updateRenderer(this, htmlText);

		return component;
	}

	public static void appendItem(final StringBuffer text, final Flag item)
	{
		if (item.isMarked())
		{
			text.append("<font style='text-decoration:underline'>");
			if (!item.isEnabled())
			{
				// Gray nests inside the underline and closes first; unmarked items get no styling.
				text.append("<font style='color:gray'>");
			}
		}
		text.append(item.toString());
		if (item.isMarked())
		{
			if (!item.isEnabled())
			{
				text.append("</font>");
			}
			text.append("</font>");
		}
	}
}
