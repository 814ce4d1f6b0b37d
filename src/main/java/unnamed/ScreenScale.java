/*
 * Static helpers that give the ratio between the screen's reported dots per inch and 72, computed
 * once and cached.
 */
package unnamed;

import java.awt.Toolkit;

/**
 * Utilities to convert between screen and printer resolutions.
 * 
 */
public final class ScreenScale {

    private ScreenScale() {
        // utility class
    }

    /**
     * -1 marks "not yet computed".
     */
    private static double scaleFactor = -1f;

    /**
     * A screen reporting 96 dots per inch gives 96 / 72.0 ≈ 1.333.
     */
    public static double getScaleFactor() {
        if (scaleFactor == -1f)
            scaleFactor = Toolkit.getDefaultToolkit().getScreenResolution() / 72.0;
        return scaleFactor;
    }

    private static double inverseScaleFactor = -1f;

    /**
     * At 96 dots per inch this gives 72 / 96.0 = 0.75.
     */
    public static double getInverseScaleFactor() {
        if (inverseScaleFactor == -1f)
            inverseScaleFactor = 72.0 / Toolkit.getDefaultToolkit().getScreenResolution();
        return inverseScaleFactor;
    }

}
