package unnamed;

import java.awt.Graphics;

import javax.swing.JButton;

public class TransparentButton extends JButton
{
    public TransparentButton() {
        // make the button never repaint the background
        setOpaque(false);
    }

    public boolean highlighted = false;
    public void paint(Graphics g) {
        // intentionally paints nothing
    }
}
