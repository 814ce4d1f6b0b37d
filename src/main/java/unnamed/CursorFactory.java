/*
 * Builds an AWT cursor from an icon resource. If the Java version string orders before "1.2", it
 * returns the predefined cursor for the given type. Otherwise it crops the loaded image to a
 * square, grays it on Linux or Solaris, and passes it to the default toolkit as a custom cursor
 * with the given hot spot and name.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public final class CursorFactory {

    private CursorFactory() {
    }

    /**
     * Create a cursor from an image resource, falling back to a predefined
     * cursor on Java versions before 1.2.
     */
    public static Cursor createCursor(final String cursorIconName,
                                      final Point hotSpot,
                                      final String name,
                                      final int fallback) {

        final Cursor cursor;

        // The comparison is lexicographic on the version string, so "1.1.8" takes the fallback
        // while "1.2", "1.4.2" and "11" all take the custom path.
        if(System.getProperty("java.version").compareTo("1.2") < 0)
            cursor = Cursor.getPredefinedCursor(fallback);
        else {
            // The crop square is 32 by 32 pixels on Windows and 64 by 64 elsewhere, taken from the
            // image's top-left corner.
            final int size = OperatingSystem.isWindows() ? 32 : 64;
            final Image image = Icons.loadIcon(cursorIconName).getImage();
            final Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image cursorImage = toolkit.createImage(new FilteredImageSource(image.getSource(),
                        new CropImageFilter(0, 0, size, size)));
            if(OperatingSystem.isLinuxOrSolaris())
            {
                // Filter the cursor image on these platforms
                cursorImage = toolkit.createImage(new FilteredImageSource(cursorImage.getSource(), new GrayscaleFilter()));
            }

            cursor = toolkit.createCustomCursor(cursorImage, hotSpot, name);
        }

        return cursor;
    }
}
