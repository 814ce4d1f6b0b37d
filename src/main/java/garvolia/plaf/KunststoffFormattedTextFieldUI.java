/*
 * Paints formatted text fields with the Kunststoff gradient look: over the basic background, one
 * gradient runs from the reflection color to a translucent copy of it across the top half, and
 * another runs from a translucent shadow color to the full one across the bottom half. createUI
 * passes in the component whose size bounds both.
 */
package garvolia.plaf;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffUtilities;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;

public class KunststoffFormattedTextFieldUI extends BasicFormattedTextFieldUI
{

    /**
     * Set only by the one-argument constructor.
     */
    public JComponent component;

    public KunststoffFormattedTextFieldUI()
    {
    }

    public KunststoffFormattedTextFieldUI(JComponent component)
    {
        this.component = component;
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new KunststoffFormattedTextFieldUI(c);
    }

    public void paintBackground(Graphics g)
    {
        super.paintBackground(g);
        ColorUIResource gradientColorUp = KunststoffLookAndFeel.getTextComponentGradientColorReflection();
        // Either half is skipped when its color is null; with height 21, halves start at 0 and 10,
        // each 10 high.
        if(gradientColorUp != null)
            KunststoffUtilities.drawGradient(g, gradientColorUp, KunststoffUtilities.getTranslucentColor(gradientColorUp, 0), new Rectangle(0, 0, component.getWidth(), component.getHeight() / 2), true);
        ColorUIResource gradientColorDown = KunststoffLookAndFeel.getTextComponentGradientColorShadow();
        if(gradientColorDown != null)
            KunststoffUtilities.drawGradient(g, KunststoffUtilities.getTranslucentColor(gradientColorDown, 0), gradientColorDown, new Rectangle(0, component.getHeight() / 2, component.getWidth(), component.getHeight() / 2), true);
    }
}
