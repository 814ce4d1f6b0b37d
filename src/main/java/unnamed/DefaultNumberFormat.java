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
            Flag n = (Flag)toggleable;
            return n.isActive() ? format(n.getValue()) : "";
        }
        else if (toggleable instanceof FrequencyList) {
            FrequencyList n = (FrequencyList)toggleable;
            return n.isActive() ? ValueJoiner.join(n.iterator()) : "";
        }
        else {
            return "";
        }
    }

    private static final DefaultNumberFormat instance = new LocaleAwareDefaultNumberFormat();
    public static final DefaultNumberFormat getShared() { return instance; }
}
