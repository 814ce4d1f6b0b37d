/*
 * Keeps distinct NullableDouble values and sorts them lazily: adds mark the list unsorted, and the
 * next iterator call sorts it in place with set values ascending and unset ones last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A NullableDouble list.
 */
public class NullableDoubleList {
    // Fields -----------------------------------------------------------------

    public List values = new ArrayList();
    public boolean sorted = true;
    
    private static final Comparator valueComparator = new Comparator() {
        // Order is set before unset, then ascending value; arguments that are not NullableDouble
        // compare equal. For example unset, 3.0, 1.0 sorts to 1.0, 3.0, unset.
        public int compare(Object lhs, Object rhs) {
            if (lhs instanceof NullableDouble && rhs instanceof NullableDouble) {
                NullableDouble these = (NullableDouble)lhs;
                NullableDouble those = (NullableDouble)rhs;
                // set values first
                if (these.isSet() && !those.isSet())
                    return -1;
                else if (!these.isSet() && !those.isSet())
                    return 0;
                else if (!these.isSet() && those.isSet())
                    return 1;
                // then by value
                else if (these.getValue() < those.getValue())
                    return -1;
                else if (these.getValue() == those.getValue())
                    return 0;
                else
                    return 1;
            }
            return 0;
        }
    };

    // Composite --------------------------------------------------------------

    public void add(Quantity value) {
        // Other Quantity types are ignored without error.
        if (value instanceof NullableDouble) {
            addValue((NullableDouble)value);
        } else if (value instanceof NullableDoubleList) {
            addAll((NullableDoubleList)value);
        }
    }
    
    public void addValue(NullableDouble value) {
        // Duplicates by equals are skipped, yet sorted is cleared even when nothing was added.
        if (!values.contains(value))
            values.add(value);
        sorted = false;
    }
    
    public void addAll(NullableDoubleList other) {
        for (Iterator iterator = other.values.iterator(); iterator.hasNext(); ) {
            NullableDouble value = (NullableDouble)iterator.next();
            addValue(value);
        }
    }
    
    public int size() {
        return values.size();
    }
    
    public Iterator iterator() {
        // values is public, so code that changes it directly must also clear sorted for the next
        // call to re-sort.
        if (!sorted) {
            Collections.sort(values, valueComparator);
            sorted = true;
        }
        return values.iterator();
    }
}
