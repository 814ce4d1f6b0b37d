/*
 * Formats summaries as text: a set Measure as a grouped number with up to three decimals, a
 * Describable as its joined values, and anything else, including an unset Measure, as an empty
 * string.
 */
package unnamed;

import java.text.DecimalFormat;

/**
 * Statistics formatter.
 */
public class StatFormat extends DecimalFormat {

    public StatFormat() {
        // With English symbols 1234.5 becomes "1,234.5" and 7 becomes "7".
        super("###,###.###");
    }

// Value ----------------------------------------------------------------

    public String formatValue(Summary value) {
        if (value instanceof Measure) {
            Measure measure = (Measure)value;
            if (measure.isSet()) return format(measure.getValue());
            return "";
        } else if (value instanceof Describable) {
            return ValueJoiner.join(((Describable)value).iterator());
        } else {
            return "";
        }
    }
    
// Singleton ------------------------------------------------------------

    private static final StatFormat instance = new LocalizedStatFormat();

    /**
     * The shared instance is the locale-aware subclass, so its separators follow locale changes.
     */
    public static final StatFormat getShared() {
        return instance;
    }

}
