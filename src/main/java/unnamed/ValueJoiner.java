package unnamed;

import java.util.Iterator;

/**
 * Formats the values of a list column (frequencies, powers, zones) as one
 * comma-separated text.
 */
public final class ValueJoiner {

    private ValueJoiner() {
    }

    /**
     * Empty texts are skipped, so no doubled separators appear. For example, 5, "", 7 gives "5,
     * 7".
     */
    public static String join(Iterator values) {
        StringBuffer text = new StringBuffer();
        while (values.hasNext()) {
            String value = String.valueOf(values.next());
            if (value.length() > 0) {
                if (text.length() > 0) text.append(", ");
                text.append(value);
            }
        }
        return text.toString();
    }
}
