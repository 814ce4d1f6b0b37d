/*
 * Orders data points by where MapPanel.positionOf places their coordinates. Points with incomplete
 * coordinates come first and tie with one another. Complete ones sort by ascending y, then by
 * ascending x.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.util.Comparator;

public class SitePositionComparator implements Comparator {
    private final MapPanel panel;

    public SitePositionComparator(MapPanel panel) {
        this.panel = panel;
    }

    public int compare(Object first, Object second) {
        DataPoint a = (DataPoint) first;
        DataPoint b = (DataPoint) second;
        StationKey ka = a.getCoordinates();
        StationKey kb = b.getCoordinates();
        if (!ka.isComplete() && kb.isComplete()) {
            return -1;
        }
        if (!ka.isComplete() && !kb.isComplete()) {
            return 0;
        }
        if (ka.isComplete() && !kb.isComplete()) {
            return 1;
        }
        // Positions are computed only when both keys are complete, since each incomplete case has
        // already returned.
        Point2D.Double pa = MapPanel.positionOf(panel, ka);
        Point2D.Double pb = MapPanel.positionOf(panel, kb);
        if (pa.y < pb.y) {
            return -1;
        }
        if (pa.y == pb.y) {
            if (pa.x < pb.x) {
                return -1;
            }
            if (pa.x == pb.x) {
                return 0;
            }
            return 1;
        }
        return 1;
    }
}
