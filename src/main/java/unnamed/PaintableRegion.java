package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something that paints itself into a graphics context within given bounds.
 */
public interface PaintableRegion {

  /**
   * Paints into the given graphics context.
   */
  void paintComponent(Graphics graphics);

  /**
   * Returns the bounds of the region.
   */
  Rectangle getBounds();
}
