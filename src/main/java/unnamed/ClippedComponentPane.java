/*
 * Paints a component into a clipped rectangle of a Graphics. The component is parented to this
 * pane only while it paints, and then parked at zero size. Repaint requests on the pane are
 * ignored. Each paint temporarily turns off the component's double buffering, narrows the clip and
 * shifts the origin, then restores all three before returning.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

public final class ClippedComponentPane
    extends CellRendererPane
{
    /**
     * Both repaint overloads are empty, so a repaint call made on this pane never schedules a
     * paint.
     */
    @SuppressWarnings({"EmptyMethod"})
    public void repaint()
    {
        /* Don't call super.repaint() */
    }

    public void repaint(
        @SuppressWarnings({"UnusedDeclaration"}) final int x,
        @SuppressWarnings({"UnusedDeclaration"}) final int y,
        @SuppressWarnings({"UnusedDeclaration"}) final int w,
        @SuppressWarnings({"UnusedDeclaration"}) final int h)
    {
        /* Don't call super.repaint() */
    }

    public void paintComponent(
        final Graphics g,
        final Component c,
        final Container p,
        final int x,
        final int y,
        final int w,
        final int h,
        @SuppressWarnings({"UnusedDeclaration"}) final boolean shouldValidate)
    {
        // With no component, the rectangle is filled with the parent's background, and the
        // caller's colour is put back afterwards.
        if (c == null) {
            if (p != null) {
                final Color oldColor = g.getColor();
                g.setColor(p.getBackground());
                g.fillRect(x, y, w, h);
                g.setColor(oldColor);
            }
            return;
        }

        if (c.getParent() != this) {
            this.add(c);
        }
        c.setBounds(x, y, w, h);

        boolean wasDoubleBuffered = false;
        final JComponent cjc = (c instanceof JComponent) ? (JComponent) c : null;
        if ((cjc != null) && cjc.isDoubleBuffered()) {
            wasDoubleBuffered = true;
            cjc.setDoubleBuffered(false);
        }

        // The clip bounds are copied into the reused clipCache rectangle rather than a new one,
        // and are restored after painting.
        final Rectangle oldClip = g.getClipBounds(clipCache);
        g.clipRect(x, y, w, h);

        // Translating lets the component paint at its own origin. The translation is undone before
        // the clip is restored.
        g.translate(x, y);
        c.paint(g);
        g.translate(-x, -y);

        g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);

        if ((wasDoubleBuffered) && (cjc != null)) {
            cjc.setDoubleBuffered(true);
        }

        // The component is shrunk to zero size at a negative position once it has been painted.
        c.setBounds(-w, -h, 0, 0);
    }

    private Rectangle clipCache = new Rectangle();
}
