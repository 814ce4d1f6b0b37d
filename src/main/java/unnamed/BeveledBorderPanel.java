/*
 * Paints the normal panel content and then draws a border over it by hand: a two-tone bevel in
 * scroll-bar shadow colors while enabled, and a flat one-pixel control-shadow rectangle while
 * disabled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** A panel that paints a beveled border. */
public final class BeveledBorderPanel
extends JPanel {
	public BeveledBorderPanel() {
		init();
	}
	private void init() {
	}

	/**
	 * Paints the panel and its border.
	 * @param graphics The graphics object of this panel.
	 */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		// Only the width and height of the bounds are used; all drawing coordinates are relative
		// to the panel's own top-left corner.
		Rectangle bounds = this.getBounds();

		if (isEnabled()) {
			graphics.setColor(darkShadowColor);
			graphics.drawLine(0, 0, bounds.width - 1, 0);
			graphics.drawLine(0, 2, 0, bounds.height - 2);
			graphics.drawLine(0, bounds.height - 2, bounds.width - 1, bounds.height - 2);
			graphics.drawLine(bounds.width - 1, 2, bounds.width - 1, bounds.height - 1);
			graphics.setColor(shadowColor);
			graphics.drawLine(1, 1, bounds.width - 2, 1);
			graphics.drawLine(1, 1, 1, bounds.height - 3);
			graphics.drawLine(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);
		} else {
			graphics.translate(0, 0);
			graphics.setColor(MetalLookAndFeel.getControlShadow());
			graphics.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
		}
	}

	/**
	 * Both colors are read from UIManager once per instance, so a later look-and-feel change is
	 * not reflected.
	 */
	private Color shadowColor = UIManager.getColor("ScrollBar.shadow");
	private Color darkShadowColor = UIManager.getColor("ScrollBar.darkShadow");
}
