/*
 * Builds a two-color texture paint from a 2 by 2 image tile.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Generates fill patterns
 */
public final class PatternFactory {

  /**
   * Only static factory methods are offered, so no instances are created.
   */
  private PatternFactory() {
  }

  /**
   * Creates a 2x2 tiled paint with one diagonal in each color.
   */
  public static Paint createCrossHatchPaint(Color color1, Color color2) {

    BufferedImage image = new BufferedImage(2, 2,
        BufferedImage.TYPE_INT_ARGB);

    Graphics graphics = image.getGraphics();
    graphics.setColor(color1);
    // Pixels (0,0) and (1,1) take color1 and (0,1) and (1,0) take color2, so tiling gives a
    // checkerboard.
    graphics.drawLine(0, 0, 1, 1);

    graphics.setColor(color2);
    graphics.drawLine(0, 1, 1, 0);

    // The anchor is 2 by 2, so each image pixel covers one user-space unit.
    return new TexturePaint(image, new Rectangle(
        0, 0, 2, 2));
  }

}
