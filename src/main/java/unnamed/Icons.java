/*
 * Loads icons as class-path resources through the loader from ClassLoaderHolder and exposes common
 * ones as shared constants. loadScaledIcon draws a loaded icon centred on a transparent canvas of
 * the requested size without resizing the image, e.g. a 16x16 icon on a 24x24 canvas is drawn at
 * offset (4,4).
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class Icons
{
    private Icons() { }

    public static ImageIcon loadIcon(String name)
    {
        URL url = ClassLoaderHolder.getLoader().getResource(name);
        return new ImageIcon(url);
    }

    private static ImageIcon loadIconWithDescription(String name, String description)
    {
        ImageIcon icon = loadIcon(name);
        icon.setDescription(description);
        return icon;
    }

    public static ImageIcon loadScaledIcon(String name, Dimension size)
    {
        ImageIcon icon      = loadIcon(name);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        // Integer division means an odd size difference puts the extra pixel on the right or
        // bottom, e.g. 16 on 21 gives 2 left and 3 right. An icon larger than the canvas gets
        // negative offsets and is clipped.
        icon.paintIcon(null, image.createGraphics(), (size.width  - icon.getIconWidth()) / 2,
                                                     (size.height - icon.getIconHeight()) / 2);
        return new ImageIcon(image);
    }

    /**
     * Image file size.
     */
    public static final Dimension ICON_SIZE = new Dimension(16, 16);

    /**
     * The constants load in declaration order when the class is initialised, so every resource
     * listed here is read once, on first use of Icons.
     */
    public static final Icon emptyIcon     = loadIcon("resources/images/Empty16.gif");
    public static final Icon pageSetupIcon = loadIcon("toolbarButtonGraphics/general/PageSetup16.gif");
    public static final Icon printIcon     = loadIcon("toolbarButtonGraphics/general/Print16.gif");
    public static final Icon copyIcon      = loadIcon("toolbarButtonGraphics/general/Copy16.gif");

    public static final Icon toolTipIcon   = loadIcon("resources/images/ToolTip16.gif");
    public static final Icon helpIcon      = loadIcon("toolbarButtonGraphics/general/Help16.gif");

    public static final Icon onIcon        = loadIconWithDescription("resources/images/OnNow16.gif", "On");
    public static final Icon homeIcon      = loadIcon("toolbarButtonGraphics/navigation/Home16.gif");
    public static final Icon CLOCK         = loadIcon("resources/images/Clock16.gif");
}
