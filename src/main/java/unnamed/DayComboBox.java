package unnamed;

import java.util.Locale;
import java.util.Vector;

public final class DayComboBox extends HistoryComboBox {
    private static final DayMask FIRST_DAY = new DayMask(1);
    private static final DayMask SECOND_DAY = new DayMask(2);
    private static final DayMask THIRD_DAY = new DayMask(3);
    private static final DayMask FOURTH_DAY = new DayMask(4);
    private static final DayMask FIFTH_DAY = new DayMask(5);
    private static final DayMask SIXTH_DAY = new DayMask(6);
    private static final DayMask SEVENTH_DAY = new DayMask(7);

    private static final DayMaskIcon weekendItem = new DayMaskIcon(DayMask.WEEKEND);
    private static final DayMaskIcon firstDayItem = new DayMaskIcon(FIRST_DAY);
    private int mode;

    public DayComboBox() {
        super("days", "csh.station.toolbar.days", createItems(), new DayMaskField());
    }

    private static Vector createItems() {
        Vector items = new Vector();
        items.add(new DayMaskIcon(DayMask.ALL_DAYS));
        items.add(weekendItem);
        items.add(new DayMaskIcon(DayMask.MIDWEEK));
        items.add(firstDayItem);
        items.add(new DayMaskIcon(SECOND_DAY));
        items.add(new DayMaskIcon(THIRD_DAY));
        items.add(new DayMaskIcon(FOURTH_DAY));
        items.add(new DayMaskIcon(FIFTH_DAY));
        items.add(new DayMaskIcon(SIXTH_DAY));
        items.add(new DayMaskIcon(SEVENTH_DAY));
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

    public final void setMode(int inMode) {
        this.mode = inMode;

        getDayField().setAnchor(inMode);

        // apply the new mode to every item
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            ((DayMaskIcon)getItemAt(i)).setSize(inMode);
        }

        int weekend = indexOf(DayMask.WEEKEND);
        int midweek = indexOf(DayMask.MIDWEEK);
        int firstday = indexOf(FIRST_DAY);

        if (inMode == 1) {
            int secondday = indexOf(SECOND_DAY);

            if (midweek < weekend) {
                removeItemAt(weekend);
                insertItemAt(weekendItem, midweek);
            }
            if (secondday < firstday) {
                removeItemAt(firstday);
                insertItemAt(firstDayItem, secondday);
            }
        } else {
            int seventhday = indexOf(SEVENTH_DAY);

            if (weekend < midweek) {
                removeItemAt(weekend);
                insertItemAt(weekendItem, midweek);
            }
            if (firstday < seventhday) {
                removeItemAt(firstday);
                insertItemAt(firstDayItem, seventhday);
            }
        }
    }

    public final int getMode() {
        return mode;
    }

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
