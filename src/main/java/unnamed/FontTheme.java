/*
 * Sets up a Kunststoff look-and-feel theme that uses one plain 11-point font, named at
 * construction, for control, system, menu, user and window-title text. It also supplies a fixed
 * colour as the first primary colour.
 */
package unnamed;

import com.incors.plaf.kunststoff.KunststoffTheme;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * A Kunststoff theme which uses one font for all text.
 */
public class FontTheme extends KunststoffTheme
{
    public FontTheme(final String fontName)
    {
        super();
        this.fontName = fontName;
        // One FontUIResource object is shared by all four font fields, so every text category,
        // system text included through the control font, returns the same instance.
        FontUIResource font = new FontUIResource(fontName, Font.PLAIN, 11);
        menuFont = font;
        controlFont = font;
        windowTitleFont = font;
        userFont = font;
    }

    public String getName()
    {
        return "Kunststoff " + fontName + " Font Theme";
    }

    public FontUIResource getControlTextFont()
    {
        return controlFont;
    }

    public FontUIResource getMenuTextFont()
    {
        return menuFont;
    }

    public FontUIResource getSystemTextFont()
    {
        return controlFont;
    }

    public FontUIResource getUserTextFont()
    {
        return userFont;
    }

    public FontUIResource getWindowTitleFont()
    {
        return windowTitleFont;
    }

    public ColorUIResource getPrimary1()
    {
        return primaryColor;
    }

    /**
     * getPrimary1 returns this colour in place of the parent theme's value; the other primary
     * colours are left to the parent.
     */
    private final ColorUIResource primaryColor = new ColorUIResource(0x66, 0x66, 0x99);
    public String fontName;
    private FontUIResource controlFont;
    private FontUIResource menuFont;
    private FontUIResource windowTitleFont;
    private FontUIResource userFont;
}
