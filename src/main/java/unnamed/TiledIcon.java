/*
 * Paints a small TileImage repeatedly across its area, clipping the last row and column. Images
 * live in a static cache shared by all instances and keyed by three colours, so icons with the
 * same colours reuse one image. Width and height are stored halved, so the icon's size is always
 * even.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * An Icon that tiles a cached image over its area.
 *
 */
public final class TiledIcon implements Icon {
    
    // Fields -----------------------------------------------------------------

    public int halfWidth;
    public int halfHeight;
    /**
     * These Metal defaults are replaced at once, since the constructor passes its own colours to
     * setColors.
     */
    public Color highlightColor = MetalLookAndFeel.getPrimaryControlHighlight();
    public Color darkShadowColor = MetalLookAndFeel.getPrimaryControlDarkShadow();
    public Color shadowColor = MetalLookAndFeel.getPrimaryControlShadow();

    /**
     * Shared by every TiledIcon; entries are only ever added here, one per distinct colour triple.
     */
    public static final Vector cache = new Vector();
    public TileImage image;

    // Constructors -----------------------------------------------------------

    public TiledIcon(int width, int height, Color highlight, Color darkShadow, Color shadow) {
        setSize(width, height);
        setColors(highlight, darkShadow, shadow);
        // setColors has already found or created the image, so this lookup hits the cache and
        // createImage does not run again.
        image = findImage(highlightColor, darkShadowColor, shadowColor);
        if (image==null) createImage();
    }

    public void createImage() {
        // Adds without checking for a match, so callers look up with findImage first to keep one
        // entry per colour triple.
        image = new TileImage(highlightColor, darkShadowColor, shadowColor);
        cache.addElement(image);
    }

    public TileImage findImage(Color highlight, Color darkShadow, Color shadow) {
        TileImage image = null;
        // search cache
        Enumeration images = cache.elements();
        // Linear search returning the first match, or null when no cached image matches.
        while ( images.hasMoreElements() ) {
            TileImage cached = (TileImage)images.nextElement();
            if ( cached.matches(highlight, darkShadow, shadow) ) {
                image = cached;
                break;
            }
        }
        return image;
    }
    // Bounds -----------------------------------------------------------------

    public void setSize(Dimension size) {
        setSize(size.width, size.height);
    }

    public void setSize(int width, int height) {
        // Integer division rounds odd sizes down, e.g. a width of 7 stores 3 and the icon reports
        // 6.
        halfWidth = width / 2;
        halfHeight = height / 2;
    }

    // Colors -----------------------------------------------------------------

    public void setColors(Color highlight, Color darkShadow, Color shadow) {
        highlightColor = highlight;
        darkShadowColor = darkShadow;
        shadowColor = shadow;
        image = findImage(highlightColor, darkShadowColor, shadowColor);
        if (image==null) createImage();
    }

    // Rendering --------------------------------------------------------------

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int imageWidth = image.getSize().width;
        int imageHeight = image.getSize().height;
        int width = getIconWidth();
        int height = getIconHeight();
        int ax = x + width;
        int ay = y + height;
        // Tiles step by the image size from (x, y); the last tile in each row and column copies
        // only its top-left part, e.g. width 20 over an 8-pixel image draws widths 8, 8 and 4.
        for (int cy = y; cy < ay; cy += imageHeight) {
            int ch = Math.min(ay - cy, imageHeight);
            for (int cx = x; cx < ax; cx += imageWidth) {
                int cw = Math.min(ax - cx, imageWidth);
                g.drawImage(image.getImage(), cx, cy, cx+cw, cy+ch, 0, 0, cw, ch, null);
            }
        }
    }

    public int getIconWidth() {
        return halfWidth*2;
    }

    public int getIconHeight() {
        return halfHeight*2;
    }
}
