/*
 * Writes an image as PNG into one shared static buffer and returns the bytes, with synchronization
 * keeping concurrent callers from mixing their output in that buffer.
 */
package unnamed;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes PNG images.
 */
public final class PngEncoder {
  
  private PngEncoder() {
  }
  

  public static synchronized byte[] encodePng(RenderedImage image) {
    try {
      // Reset drops the previous call's bytes; any write failure or runtime error yields null
      // instead of an exception.
      buffer.reset();
      ImageIO.write(image, "png", buffer);
      
      return buffer.toByteArray();
    } catch (IOException e) {
      return null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  
  private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

}
