/*
 * Orders leaf cells by display text under the default locale's collator, then by range start, then
 * by range end, with a non-wrapping range placed before a wrapping one that starts at the same
 * time. Remaining ties fall to the day selection, compared from the options' week start day, and
 * last to the sort key.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Resource leaf sorter.
 */
public class ItemComparator implements Comparator {
    public MainWindow options;

	/** Creates an item comparator. */
	public ItemComparator(MainWindow options) {
        this.options = options;
	}
    
    public MainWindow getOptions() {
        return this.options;
    }

	/** Compares two leaf resources. */
	public int compare(Object obj1, Object obj2) {
		Cell item1 = (Cell) obj1;
		Cell item2 = (Cell) obj2;
		int comp = Collator.getInstance().compare(item1.getText(), item2.getText());
		if (comp != 0) return comp;
        
		TimeInterval range1 = item1.getRange();
		TimeInterval range2 = item2.getRange();
		if (range1.getStart().isBefore(range2.getStart())) {
			return -1;
		} else if (range1.getStart().equals(range2.getStart())) {
            // True only when exactly one range wraps; for example, equal starts with only range2
            // wrapping yield -1, so the non-wrapping range sorts first.
            if ((range1.isWrapping() || range2.isWrapping()) && 
                    !(range1.isWrapping() && range2.isWrapping())) {
                if (!range1.isWrapping() && range2.isWrapping()) {
                    return -1;
                } else {
                    return 1;
                }
            } else if (range1.getEnd().isBefore(range2.getEnd())) {
				return -1;
			} else if (range1.getEnd().equals(range2.getEnd())) {
                // Local time mode compares the alternative days instead of the normal days.
                DaySelection mask1 = getOptions().isLocalTimeMode() ?
                        item1.getAltDays() : item1.getDays();
                DaySelection mask2 = getOptions().isLocalTimeMode() ?
                        item2.getAltDays() : item2.getDays();
                int maskComp = DaySelectionComparator.forWeekStartDay(getOptions().getWeekStartDay()).compare(mask1, mask2);
                if (maskComp == 0) {
                    maskComp = Collator.getInstance().compare(item1.getSortKey(), item2.getSortKey());
                }
                return maskComp;
			}
			// Equal starts, and range1 ends after range2.
			return 1;
		}
		// Range1 starts after range2.
		return 1;
	}
}
