package unnamed;

import java.text.DecimalFormat;

/**
 * Statistics formatter.
 */
public class StatFormat extends DecimalFormat {

    public StatFormat() {
        super("###,###.###");
    }

// Value ----------------------------------------------------------------

    public String formatValue(Summary s) {
        if (s instanceof Measure) {
            Measure m = (Measure)s;
            if (m.isSet()) return format(m.getValue());
            return "";
        } else if (s instanceof Describable) {
            return ValueJoiner.join(((Describable)s).iterator());
        } else {
            return "";
        }
    }
    
// Singleton ------------------------------------------------------------

    private static final StatFormat instance = new LocalizedStatFormat();

    public static final StatFormat getShared() {
        return instance;
    }

}
