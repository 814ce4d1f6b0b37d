/*
 * Shows a nullable-double collection as text: blank when empty, its lone element, or a localized
 * label when it holds several.
 */
package unnamed;

import java.util.Iterator;

public final class MultiValue extends NullableDoubleList implements ValueSet {

    public String toString() {
        if (size() == 0) {
            return "";
        }
        if (size() == 1) {
            for (Iterator i = iterator(); i.hasNext();) {
                // String.valueOf prints a null element as the text null.
                return String.valueOf(i.next());
            }
            return "";
        }
        return LocalizedText.translate("various.azimuth");
    }

}
