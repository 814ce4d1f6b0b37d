/*
 * Orders day masks, named spans and literal expressions for display, relative to a week start day.
 * Masks compare by which days they hold, scanned from the first slot of the week, and ties between
 * named spans break on the collated name. Literal expressions compare by collated description and
 * sort ahead of everything else. Two objects of neither kind compare equal.
 */
package unnamed;

import java.util.Comparator;

public class DaySelectionComparator implements Comparator {

    public int weekStartDay;

    public DaySelectionComparator(int weekStartDay) {
        this.weekStartDay = weekStartDay;
    }

    public int getWeekStartDay() {
        return weekStartDay;
    }

    /**
     * Indexed directly by weekStartDay, so only 0, 1 and 2 are accepted (Calendar's Sunday is 1
     * and Monday is 2). Any other value throws ArrayIndexOutOfBoundsException.
     */
    public static DaySelectionComparator[] cache = new DaySelectionComparator[3];
    
    public static DaySelectionComparator forWeekStartDay(int weekStartDay) {
        if (cache[weekStartDay] == null) {
            cache[weekStartDay] = new DaySelectionComparator(weekStartDay);
        }
        return cache[weekStartDay];
    }

    public int compare(Object o1, Object o2) {
        if (o1 instanceof DayMask && o2 instanceof DayMask) {
            // the mask holding the earliest day slot the other lacks comes first
            DayMask m1 = (DayMask)o1;
            DayMask m2 = (DayMask)o2;
            // Example: if m1 holds only the first slot's day and m2 only the second, the loop
            // finds the difference at j = 1 and returns -1.
            for (int j = 1; j <= 7; j++) {
                int bit = BarGraphRenderer.bitSlot(j, getWeekStartDay());
                boolean hasM1 = m1.contains(bit);
                boolean hasM2 = m2.contains(bit);
                if (hasM1 && !hasM2) {
                    return -1;
                } else if (!hasM1 && hasM2) {
                    return +1;
                }
            }
            if (o1 instanceof NamedSpan && o2 instanceof NamedSpan) {
                NamedSpan ns1 = (NamedSpan)o1;
                NamedSpan ns2 = (NamedSpan)o2;
                return CollatorProvider.getCollator().compare(ns1.getName(), ns2.getName());
            }
            // plain masks sort before NamedSpans
            if (!(o1 instanceof NamedSpan) && o2 instanceof NamedSpan) {
                return -1;
            } else if (o1 instanceof NamedSpan && !(o2 instanceof NamedSpan)) {
                return +1;
            }
            // Reached only when both are plain masks holding the same days.
            return 0;
        } else if (o1 instanceof LiteralExpression && o2 instanceof LiteralExpression) {
            LiteralExpression e1 = (LiteralExpression) o1;
            LiteralExpression e2 = (LiteralExpression) o2;
            return CollatorProvider.getCollator().compare(e1.describe(), e2.describe());
        } else {
            // literals sort first
            if (!(o1 instanceof LiteralExpression) && o2 instanceof LiteralExpression) {
                return +1;
            } else if (o1 instanceof LiteralExpression && !(o2 instanceof LiteralExpression)) {
                return -1;
            }
            // Neither object is a literal, and they are not both DayMasks, so no order applies.
            return 0;
        }
    }

}
