/*
 * Combo box offering day masks for all days, the weekend, midweek and each single day, edited
 * through a DayMaskField. setMode sizes every item for a week start day and reorders two entries.
 * With a Sunday start, the weekend entry goes before midweek and Sunday before Monday. With any
 * other start, the weekend entry goes after midweek and Sunday after Saturday. fromString and
 * formatItem convert between icons and the mask's string form.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public final class DayComboBox extends HistoryComboBox {
    private static final DayMask SUNDAY = new DayMask(Calendar.SUNDAY);
    private static final DayMask MONDAY = new DayMask(Calendar.MONDAY);
    private static final DayMask TUESDAY = new DayMask(Calendar.TUESDAY);
    private static final DayMask WEDNESDAY = new DayMask(Calendar.WEDNESDAY);
    private static final DayMask THURSDAY = new DayMask(Calendar.THURSDAY);
    private static final DayMask FRIDAY = new DayMask(Calendar.FRIDAY);
    private static final DayMask SATURDAY = new DayMask(Calendar.SATURDAY);

    /**
     * These two icons are static, so every DayComboBox holds the same two objects. setMode
     * reinserts these exact instances when it moves them.
     */
    private static final DayMaskIcon weekendItem = new DayMaskIcon(DayMask.WEEKEND);
    private static final DayMaskIcon sundayItem = new DayMaskIcon(SUNDAY);
    private int mode;

    public DayComboBox() {
        super("days", "csh.station.toolbar.days", createItems(), new DayMaskField());
    }

    private static Vector createItems() {
        Vector items = new Vector();
        items.add(new DayMaskIcon(DayMask.ALL_DAYS));
        items.add(weekendItem);
        items.add(new DayMaskIcon(DayMask.MIDWEEK));
        items.add(sundayItem);
        items.add(new DayMaskIcon(MONDAY));
        items.add(new DayMaskIcon(TUESDAY));
        items.add(new DayMaskIcon(WEDNESDAY));
        items.add(new DayMaskIcon(THURSDAY));
        items.add(new DayMaskIcon(FRIDAY));
        items.add(new DayMaskIcon(SATURDAY));
        return items;
    }

    public final DayMaskField getDayField() {
        return (DayMaskField) getEditorComponent();
    }

    public final void setEditorValue(Object value) {
        DayMaskIcon item = (DayMaskIcon) ((DayMaskIcon)value).copy();
        getDayField().setValue(item);
    }

    public final Object getEditorValue() {
        return ((DayMaskIcon) getDayField().getValue()).copy();
    }

    //
    // DayComboBox
    //

    public final DayMask getSelectedDay() {
        return ((DayMaskIcon)getEditorValue()).getDayMask();
    }

    public void updateValue() {
    }

    //
    // LocaleListener
    //

    public final void changeLocale(Locale prev, Locale next) {
        // nothing currently
    }

    public final void setMode(int weekStartDay) {
        this.mode = weekStartDay;

        getDayField().setAnchor(weekStartDay);

        // apply the new mode to every item
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            ((DayMaskIcon)getItemAt(i)).setSize(weekStartDay);
        }

        // Positions are read once, before any move. Example with the initial order (all, weekend,
        // midweek, Sunday, Monday … Saturday) and a non-Sunday start: weekend moves from index 1
        // to 2, and Sunday moves from 3 to the end, after Saturday.
        int weekend = indexOf(DayMask.WEEKEND);
        int midweek = indexOf(DayMask.MIDWEEK);
        int sunday = indexOf(SUNDAY);

        // Starting from that later order, a Sunday start moves the weekend entry back to index 1
        // and Sunday from the end to just before Monday.
        if (weekStartDay == Calendar.SUNDAY) {
            int monday = indexOf(MONDAY);

            // midweek has the lower index, so removing the weekend entry does not shift it, and
            // inserting at that index puts the weekend entry just ahead of midweek.
            if (midweek < weekend) {
                removeItemAt(weekend);
                insertItemAt(weekendItem, midweek);
            }
            if (monday < sunday) {
                removeItemAt(sunday);
                insertItemAt(sundayItem, monday);
            }
        } else {
            int saturday = indexOf(SATURDAY);

            // Here removing the weekend entry shifts midweek down by one, so inserting at
            // midweek's old index puts the weekend entry just after it.
            if (weekend < midweek) {
                removeItemAt(weekend);
                insertItemAt(weekendItem, midweek);
            }
            if (sunday < saturday) {
                removeItemAt(sunday);
                insertItemAt(sundayItem, saturday);
            }
        }
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Linear search that returns the first item whose mask equals inMask, or -1 when none does.
     * The loop stops as soon as index is set.
     */
    private final int indexOf(DayMask inMask) {
        int index = -1;
        for (int i = 0; index == -1 && i < items.size(); i++) {
            if (inMask.equals(((DayMaskIcon)getItemAt(i)).getDayMask())) {
                index = i;
            }
        }
        return index;
    }

    public final Object fromString(String input) {
        DayMask model;
        // A null input yields the all-days mask. The new icon is sized for the current mode, like
        // the items in the list.
        if (input == null) {
            model = (DayMask) DayMask.ALL_DAYS.copy();
        } else {
            model = new DayMask(input);
        }
        DayMaskIcon result = new DayMaskIcon(model);
        result.setSize(getMode());
        return result;
    }

    public final String formatItem(Object item) {
        return ((DayMaskIcon)item).getDayMask().toString();
    }

}
