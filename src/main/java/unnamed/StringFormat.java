/*
 * Formats any object by its toString and parses a string back unchanged, accepting it only when it
 * is empty or when an EmissionFormat parse succeeds.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public final class StringFormat extends Format
{
    public StringBuffer format(Object obj, StringBuffer target, FieldPosition pos) {
        target.append(obj.toString());
        return target;
    }

    public Object parseObject(String source, ParsePosition pos) {
        if ("".equals(source)) {
            // Moves the index off zero so that Format.parseObject(String) treats the empty string
            // as a successful parse rather than throwing.
            pos.setIndex(1);
            return source;
        }
        else if (parser.parseObject(source, pos) != null) {
            return source;
        }
        else {
            return null;
        }
    }

    // validates non-empty input
    private final EmissionFormat parser = new EmissionFormat();
}
