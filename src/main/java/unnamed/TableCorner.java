package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The upper left corner of a Gantt chart's scroll pane: grey lines below and to the right.
 * Its painting is public so that printing can draw it.
 */
public class TableCorner extends JPanel
{
	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		paintCorner(g);
	}

	public void paintCorner(Graphics g)
	{
		g.setColor(Color.gray);
		Dimension size = getSize();

		// Paint line under
		g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
		// Paint line to the right
		g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
	}
}
