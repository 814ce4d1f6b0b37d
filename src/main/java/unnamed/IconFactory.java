/*
 * Draws a 17-by-17 blue arrow on a transparent background, rotated by a whole number of degrees,
 * and caches one Icon per angle. The arrow path is built once, pointing up around the origin, then
 * moved so its centre sits at (8, 9). renderImage rotates a copy of the path about that point.
 * getIcon wraps the result in an ImageIcon and keeps it in a map keyed by the Integer angle.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconFactory
{

    private IconFactory()
    {
    }

    public static Icon getIcon(Integer angle)
    {
        // Angles are used as given, so 0 and 360 each get their own identical icon.
        Icon icon = (Icon)iconCache.get(angle);
        if(icon == null)
        {
            icon = createIcon(angle);
            iconCache.put(angle, icon);
        }
        return icon;
    }

    private static Icon createIcon(Integer angle)
    {
        return new ImageIcon(renderImage(angle));
    }

    public static BufferedImage renderImage(Integer angle)
    {
        BufferedImage image = new BufferedImage(17, 17, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D)image.getGraphics();
        g.setColor(transparent);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // The shared path is cloned because transform changes a GeneralPath in place, and
        // rotations would otherwise pile up across calls.
        GeneralPath arrow = (GeneralPath)arrowShape.clone();
        // With the y axis pointing down, a positive angle turns clockwise: 0 points the arrow up
        // and 90 points it right.
        arrow.transform(AffineTransform.getRotateInstance(Math.toRadians(angle.intValue()), 8D, 9D));
        g.setColor(arrowColor);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(arrow);
        return image;
    }

    private static final Map iconCache = new HashMap();
    private static final GeneralPath arrowShape;
    private static final Color arrowColor;
    private static final Color transparent;

    static 
    {
        arrowShape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        arrowShape.moveTo(0.0F, -8F);
        arrowShape.lineTo(4F, -3F);
        arrowShape.lineTo(2.0F, -3F);
        arrowShape.lineTo(2.0F, 6F);
        arrowShape.lineTo(-2F, 6F);
        arrowShape.lineTo(-2F, -3F);
        arrowShape.lineTo(-4F, -3F);
        arrowShape.closePath();
        arrowShape.transform(AffineTransform.getTranslateInstance(8D, 9D));
        arrowColor = new Color(0, 0, 229);
        transparent = new Color(0, 0, 0, 0);
    }
}
