/*
 * Supplies a Metal toolbar UI whose floating window is a non-modal, non-resizable dialog titled
 * with the toolbar's name and using a PackingRootPane, and whose painting adds Kunststoff gradient
 * shading over the standard toolbar background. createFloatingWindow chooses the dialog's owner
 * from the toolbar's window or, failing that, from its host; paint runs the Metal painting first
 * and then draws the gradients on top.
 */
package garvolia.plaf;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

import unnamed.AppToolBar;
import unnamed.PackingRootPane;

public class LocaledToolBarUI extends MetalToolBarUI
{

    public LocaledToolBarUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new LocaledToolBarUI();
    }

    /**
     * The owner is the toolbar's window when that is a Frame or Dialog, no owner for any other
     * window type, and the frame from its host when the toolbar has no window at all; that last
     * case requires the toolbar to be an AppToolBar or the cast fails.
     */
    public RootPaneContainer createFloatingWindow(JToolBar toolbar)
    {
        Window window = SwingUtilities.getWindowAncestor(toolbar);
        JDialog dialog;
        if(window != null)
        {
            if(window instanceof Frame)
                dialog = new JDialog((Frame)window, toolbar.getName(), false) {

                    // Each variant swaps in an opaque PackingRootPane; the four anonymous classes
                    // differ only in the owner they pass.
                    protected JRootPane createRootPane()
                    {
                        JRootPane rootPane = new PackingRootPane(this);
                        rootPane.setOpaque(true);
                        return rootPane;
                    }

                }
;
            else if(window instanceof Dialog)
                dialog = new JDialog((Dialog)window, toolbar.getName(), false) {

                    protected JRootPane createRootPane()
                    {
                        JRootPane rootPane = new PackingRootPane(this);
                        rootPane.setOpaque(true);
                        return rootPane;
                    }

                }
;
            else
                dialog = new JDialog((Frame)null, toolbar.getName(), false) {

                    protected JRootPane createRootPane()
                    {
                        JRootPane rootPane = new PackingRootPane(this);
                        rootPane.setOpaque(true);
                        return rootPane;
                    }

                }
;
        } else
        {
            JFrame frame = ((AppToolBar)toolbar).getHost().getFrame();
            dialog = new JDialog(frame, toolbar.getName(), false) {

                protected JRootPane createRootPane()
                {
                    JRootPane rootPane = new PackingRootPane(this);
                    rootPane.setOpaque(true);
                    return rootPane;
                }

            }
;
        }
        dialog.setTitle(toolbar.getName());
        dialog.setResizable(false);
        // Attaches the listener BasicToolBarUI provides for reacting to the floating window's
        // events, such as its closing.
        dialog.addWindowListener(createFrameListener());
        return dialog;
    }

    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);
        int orientation;
        // A component that is not a JToolBar is painted as horizontal.
        if(c instanceof JToolBar)
            orientation = ((JToolBar)c).getOrientation();
        else
            orientation = JToolBar.HORIZONTAL;
        // Horizontal toolbars get the reflection color fading toward its translucent form over the
        // top half and the translucent shadow color deepening to full over the bottom half; with a
        // height of 25 each half is 12 pixels, starting at y 0 and y 12. Each strip is skipped
        // when the look and feel returns no color.
        if(orientation == JToolBar.HORIZONTAL)
        {
            ColorUIResource gradientColorUp = KunststoffLookAndFeel.getComponentGradientColorReflection();
            if(gradientColorUp != null)
                KunststoffUtilities.drawGradient(g, gradientColorUp, KunststoffUtilities.getTranslucentColor(gradientColorUp, 0), new Rectangle(0, 0, c.getWidth(), c.getHeight() / 2), true);
            ColorUIResource gradientColorDown = KunststoffLookAndFeel.getComponentGradientColorShadow();
            if(gradientColorDown != null)
                KunststoffUtilities.drawGradient(g, KunststoffUtilities.getTranslucentColor(gradientColorDown, 0), gradientColorDown, new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() / 2), true);
        } else
        {
            // Vertical toolbars instead get a 6-pixel reflection strip on the left edge and a
            // 4-pixel shadow strip on the right edge, each spanning the full height.
            ColorUIResource gradientColorLeft = KunststoffLookAndFeel.getComponentGradientColorReflection();
            if(gradientColorLeft != null)
                KunststoffUtilities.drawGradient(g, gradientColorLeft, KunststoffUtilities.getTranslucentColor(gradientColorLeft, 0), new Rectangle(0, 0, 6, c.getHeight()), false);
            ColorUIResource gradientColorRight = KunststoffLookAndFeel.getComponentGradientColorShadow();
            if(gradientColorRight != null)
                KunststoffUtilities.drawGradient(g, KunststoffUtilities.getTranslucentColor(gradientColorRight, 0), gradientColorRight, new Rectangle(c.getWidth() - 4, 0, 4, c.getHeight()), false);
        }
    }
}
