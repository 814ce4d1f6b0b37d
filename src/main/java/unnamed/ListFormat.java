package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;

/**
 * Parses a comma-separated list of names (e.g. the broadcasters before a
 * transmitter site, "VOA, RFE/RL") into a list of trimmed strings.
 * Formatting is not supported.
 */
public class ListFormat extends Format {
    public final StringBuffer format(Object o, StringBuffer out, FieldPosition pos) {
        assert false : "Method not implemented";
        return out;
    }

    public final Object parseObject(String text, ParsePosition pos) {
        List names = StringUtils.splitTokens(text, ",");
        if (names == null) {
            pos.setErrorIndex(0);
        } else {
            pos.setIndex(text.length());
        }
        return names;
    }
}
