package unnamed;

import java.util.Iterator;

/**
 * The frequencies of a group row: one merged Flag per distinct value, whose
 * children are the Flags of the leaf broadcasts (the list half of Flag).
 */
public final class FrequencyList extends NullableDoubleList implements Toggleable {

    /**
     * Adds a Flag, or the Flags of another list, merging equal values.
     */
    public void add(Toggleable value) {
        // A nested list is flattened, so each of its Flags is merged on its own.
        if (value instanceof FrequencyList) {
            for (Iterator i = ((FrequencyList) value).iterator(); i.hasNext(); ) {
                add((Toggleable) i.next());
            }
            return;
        }
        Flag flag = (Flag) value;
        // Values are matched with Flag.equals. A new value is stored as flag.copy(), not as the
        // Flag passed in.
        int at = values.indexOf(flag);
        if (at == -1) {
            addValue((Flag) flag.copy());
        } else if (flag.getChildren() != null) {
            ((Flag) values.get(at)).addAll(flag.getChildren());
        } else {
            ((Flag) values.get(at)).add(flag);
        }
    }

    /** Returns true if the list holds any frequency. */
    public boolean isActive() {
        return size() > 0;
    }

    /** Equal to a list of the same values, or to a Flag of its only value. */
    public boolean equals(Object o) {
        if (o instanceof Flag) {
            return size() == 1 && values.get(0).equals(o);
        }
        // The comparison ignores order and checks only size and containment.
        return o instanceof FrequencyList && size() == ((FrequencyList) o).size()
                && values.containsAll(((FrequencyList) o).values);
    }

    public int hashCode() {
        // Depends only on size, which equal lists always share.
        return size();
    }

    public String toString() {
        return DefaultNumberFormat.getShared().formatValue(this);
    }
}
