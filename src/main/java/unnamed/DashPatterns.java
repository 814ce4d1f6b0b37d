/*
 * Holds two dash arrays and builds dashed strokes from them, using butt caps, bevel joins, miter
 * limit 1 and a dash starting at phase zero.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

public final class DashPatterns {

    private DashPatterns() {
    }
    public final static float[] DASH_SHORT = {1.0f, 1.0f};
    public final static float[] DASH_LONG = {2.0f, 2.0f};

    public final static Stroke createStroke(float width, float[] pattern) {
        return new BasicStroke(
                width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, pattern, 0.0f);
    }
}
