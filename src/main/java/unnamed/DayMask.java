package unnamed;

/**
 * DayMask represents a Mask of Days of the Week.
 */
public class DayMask implements DaySelection {

    public final static DayMask EMPTY = new DayMask("");
    public final static DayMask MIDWEEK = new DayMask("23456");
    public final static DayMask WEEKEND = new DayMask("17");
    public final static DayMask ALL_DAYS = new DayMask("1234567");

    /**
     * Days 2 to 6 are midweek, which leaves days 1 and 7 as WEEKEND.
     */
    public final static boolean isMidweekDay(int dayNumber) {
        return (1 < dayNumber && dayNumber < 7);
    }

    /**
     * Creates a Day Mask with the specified day selected.
     */
    public DayMask(int dayNumber) {
        // Valid day numbers are 1 to 7, and day n sets bit n - 1.
        bits = 0;
        bits |= 1 << (dayNumber - 1);
    }

    /**
     * Creates a Day Mask from the string of selected days. This specifies
     * the days that should be on.
     */
    public DayMask(String days) {
        // Each digit 1 to 7 found anywhere in the string selects that day. Other characters and
        // repeats are ignored, so "17" gives 0x41.
        int bit = 1;
        for (int day = 1; day <= 7; ++day, bit <<= 1) {
            if (days.indexOf(String.valueOf(day)) != -1) {
                bits |= bit;
            }
        }
    }

    /**
     * Copy Constructor
     */
    public DayMask(DayMask other) {
        this.bits = other.bits;
    }

    /**
     * The backing bits for the implementation. Bit 0 represents day 1,
     * and bit 6 represents day 7.
     */
    private byte bits = 0;

    /**
     * Creates a Day Mask from a bit Mask.
     */
    private DayMask(byte bits) {
        this.bits = bits;
    }

    /**
     * Returns a copy of the mask.
     */
    public Object copy() {
        return new DayMask(this);
    }

    /**
     * Returns a string representing this DayMask. Days which are on are
     * positively rendered, and all other days are denoted by dashes.
     */
    public String toString() {
        // Unselected days become dashes, so WEEKEND renders as "1-----7".
        StringBuffer text = new StringBuffer("1234567");
        int bit = 1;
        for (int day = 1; day <= 7; ++day, bit <<= 1) {
            if ((bits & bit) == 0) {
                text.setCharAt(day - 1, '-');
            }
        }
        return text.toString();
    }

    /**
     * Returns whether the given day number is selected.
     */
    public boolean contains(int dayNumber) {
        return (bits & (1 << (dayNumber - 1))) != 0;
    }

    /**
     * Implementation of DaySelection
     */
    public boolean includes(DaySelection other) {
        if (!(other instanceof DayMask)) {
            return false;
        }
        DayMask mask = (DayMask) other;
        // This is true when any day overlaps, not only when every day is contained. MIDWEEK does
        // not include WEEKEND.
        return (bits & mask.bits) != 0;
    }

    /**
     * Adds the specified day to the Mask.
     */
    public void addDayNumber(int dayNumber) {
        bits |= 1 << (dayNumber - 1);
    }

    /**
     * Adds all the days in the given mask to this instance.
     */
    public void addAll(DayMask other) {
        bits |= other.bits;
    }

    /**
     * Adds all the days in the given DaySelection to this instance.
     */
    public void unionWith(DaySelection other) {
        // Selections that are not a DayMask are ignored.
        if (other instanceof DayMask) {
            addAll((DayMask) other);
        }
    }

    /**
     * Removes the specified day from the Mask.
     */
    public void remove(int dayNumber) {
        bits &= ~(1 << (dayNumber - 1));
    }

    /**
     * Removes all the days in the given mask from this instance.
     */
    public void removeDays(DayMask mask) {
        bits &= ~mask.bits;
    }

    /**
     * Implementation of Object.equals(Object).
     */
    public boolean equals(Object o) {
        if (!(o instanceof DayMask)) {
            return false;
        }
        DayMask other = (DayMask) o;
        return bits == other.bits;
    }

    /**
     * Tests whether only one particular bit is in the Day Mask.
     */
    public boolean isOnly(int weekday) {
        // This is true only when exactly that one day is set.
        return bits == (1 << (weekday - 1));
    }

    /**
     * Implementation of Object.hashCode().
     */
    public int hashCode() {
        // The hash depends only on the bits, matching equals.
        return new Byte(bits).hashCode();
    }

    /**
     * Computes whether the specified selection can return days for this
     * selection, given that the specified timespan should be shifted to the
     * right.
     */
    public boolean matches(DaySelection selection, boolean fullShift) {
        if (!(selection instanceof DayMask)) {
            return false;
        }

        DayMask other = (DayMask) selection;

        // This mask is rotated one day down, so day 1 wraps to day 7. With fullShift the result
        // must equal the other mask exactly; otherwise any overlap matches. For example, day 2
        // (0x02) becomes day 1 (0x01).
        byte shifted = rotateRightBits(bits);
        return (fullShift && shifted == other.bits) ||
                (!fullShift && ((shifted & other.bits) != 0));
    }

    /**
     * Returns no description.
     */
    public String describe() {
        return null;
    }

    /**
     * Clones this Day Mask, shifting each one of its days to the right.
     */
    public DayMask rotateRight() {
        return new DayMask(rotateRightBits(bits));
    }

    /**
     * Clones this Day Mask, shifting each one of its days to the left.
     */
    public DayMask rotateLeft() {
        return new DayMask(rotateLeftBits(bits));
    }

    private static byte rotateRightBits(byte bits) {
        boolean rotate = (bits & 1) != 0;
        // The mask to 0x7f drops any sign bit carried in by the shift, keeping the result within
        // bits 0 to 6.
        byte shifted = (byte) ((byte) (bits >> 1) & 0x7f);
        if (rotate) {
            shifted |= 0x40;
        }
        return shifted;
    }

    private static byte rotateLeftBits(byte bits) {
        // Day 7 (0x40) shifts into bit 7 and wraps to bit 0, so 0x40 becomes 0x01.
        byte shifted = (byte) (bits << 1);
        if ((shifted & 0x80) != 0) {
            shifted = (byte) ((byte) (shifted | 1) & 0x7f);
        }
        return shifted;
    }
}
