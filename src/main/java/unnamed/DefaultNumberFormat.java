/*
 * A DecimalFormat that shows grouping and up to three fraction digits, and turns a Toggleable into
 * display text. An active Flag gives its formatted value and an active FrequencyList its joined
 * values; anything inactive or of another type gives an empty string.
 */
package unnamed;

import java.text.DecimalFormat;

public class DefaultNumberFormat extends DecimalFormat
{
    public DefaultNumberFormat()
    {
        super("###,###.###");
    }

    public String formatValue(Toggleable toggleable)
    {
        if (toggleable instanceof Flag) {
            Flag flag = (Flag)toggleable;
            return flag.isActive() ? format(flag.getValue()) : "";
        }
        else if (toggleable instanceof FrequencyList) {
            FrequencyList frequencies = (FrequencyList)toggleable;
            return frequencies.isActive() ? ValueJoiner.join(frequencies.iterator()) : "";
        }
        else {
            return "";
        }
    }

    /**
     * getShared hands out this one instance of the locale-aware subclass, not a plain
     * DefaultNumberFormat.
     */
    private static final DefaultNumberFormat instance = new LocaleAwareDefaultNumberFormat();
    public static final DefaultNumberFormat getShared() { return instance; }
}
