package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * This class represents the ruler along the top of the Gantt chart
 * which indicates the hour of the day at a particular position. It is
 * also painted when printing.
 *
 */
public final class HourRulerPanel extends JPanel {

    public HourRulerPanel(AbstractGanttPanel panel) {
        // The ruler starts disabled and draws only its background until enabled.
        setEnabled(false);
    }

    public Dimension getPreferredSize() {
        return PREFERRED_SIZE;
    }

    /**
     * The width of 504 is 28 columns of 18 pixels, matching the 28 ticks drawn by paintRuler.
     */
    private final static Dimension PREFERRED_SIZE = new Dimension(504, 18);

    /**
     * Overrides JComponent.setEnabled()
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Repainting makes enabling or disabling show at once.
        super.repaint();
    }

    public void paint(Graphics g) {
        paintRuler(g, false);
    }

    public void paintRuler(Graphics g, boolean forPrinting) {
        // The background is cleared even when disabled.
        super.paintComponent(g);

        if (!isEnabled()) {
            return;
        }

        final int xSpacing = 18;
        final int yHeight = getHeight();

        Graphics2D g2 = (Graphics2D) g;

        // Draw a line along the bottom of the ruler.
        g.setColor(Color.gray);
        g.drawLine(-1, yHeight - 1, getWidth() + 2, yHeight - 1);

        // Two ticks precede hour 0; only hours 0 to 23 are labelled.
        for (int x = -2, cnt = 26; x < cnt; x++) {

            // Hour h occupies (h + 2) * 18 to (h + 3) * 18, with its tick at the right edge. Hour
            // 0 spans 36 to 54, and its label starts at 40.
            int xPos = (x + 2) * xSpacing;

            g.setColor(Color.gray);
            g.drawLine(xPos + xSpacing, 0, xPos + xSpacing, yHeight);

            if (0 <= x && x <= 23) {
                
                String hour = String.valueOf((x + 24) % 24);
                final int sideGap = 4;

                g.setColor(Color.black);
                g.setFont(KunststoffLookAndFeel.getControlTextFont());
                // The baseline sits 3.5 pixels above the bottom, clear of the bottom line.
                g2.drawString(
                        hour,
                        (float) xPos + sideGap,
                        (float) (yHeight - 3.5));
            }
        }
    }
}
