package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A tile of the "bumps" texture of the caption-bar grips: a highlight dot with a shadow dot
 * below right of it, every four pixels in staggered rows, in three given colours.
 */
public class TileImage
{
	/** Width and height of the tile. */
	private static final int SIZE = 64;

	private final Color highlight;
	private final Color darkShadow;
	private final Color shadow;
	private final BufferedImage image;

	public TileImage(Color highlight, Color darkShadow, Color shadow)
	{
		this.highlight = highlight;
		this.darkShadow = darkShadow;
		this.shadow = shadow;
		image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(shadow);
		g.fillRect(0, 0, SIZE, SIZE);
		// Dots go on every second row, 4 apart, shifted by 2 on rows where y % 4 is 2: (0,0),
		// (4,0), (2,2), (6,2). Each dark-shadow dot sits at (x+1, y+1), at most (63, 63). SIZE
		// must stay a multiple of 4 so tiles join without a seam.
		for(int y = 0; y < SIZE; y += 2)
			for(int x = (y % 4 == 0) ? 0 : 2; x < SIZE; x += 4)
			{
				g.setColor(highlight);
				g.fillRect(x, y, 1, 1);
				g.setColor(darkShadow);
				g.fillRect(x + 1, y + 1, 1, 1);
			}
		g.dispose();
	}

	public boolean matches(Color highlight, Color darkShadow, Color shadow)
	{
		// A null argument yields false; the stored colours must not be null.
		return this.highlight.equals(highlight) && this.darkShadow.equals(darkShadow) && this.shadow.equals(shadow);
	}

	public Dimension getSize()
	{
		return new Dimension(SIZE, SIZE);
	}

	public Image getImage()
	{
		return image;
	}
}
