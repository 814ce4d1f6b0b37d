/*
 * Converts between CIRAF target zone lists and zone objects: format writes a StyleFlags or
 * PackedMarks as comma-separated zones, and parseObject reads such text back. A zone's quadrants
 * are four bits. A zone is written as a bare number when all four bits are set, with one half
 * letter when they form a half, and otherwise as one entry per set quadrant. Parsing signals any
 * bad token by an error index at the start position and a null result.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Format of CIRAF target zone lists such as "27,28NW,37-39": zones 1..85,
 * each optionally limited to a half (N, S, E, W) or a quadrant (NE, NW,
 * SE, SW). One zone parses to a StyleFlags, several to a PackedMarks.
 */
public class EmissionFormat extends Format {

    /** Quadrant bits of a zone. */
    private static final int NE = 1, SE = 2, SW = 4, NW = 8;

    /**
     * Index i names the quadrant of bit 1 << i, so this order must follow the NE, SE, SW, NW bit
     * values.
     */
    private static final String[] QUADRANTS = { "NE", "SE", "SW", "NW" };

    private static final EmissionFormat instance = new EmissionFormat();

    public static EmissionFormat getInstance() {
        return instance;
    }

    public StringBuffer format(Object obj, StringBuffer target, FieldPosition pos) {
        if (obj instanceof StyleFlags) {
            StyleFlags zone = (StyleFlags) obj;
            if (zone.isNonEmpty()) {
                appendZone(target, zone.getZone(), zone.getQuadrants());
            }
        } else if (obj instanceof PackedMarks) {
            PackedMarks zones = (PackedMarks) obj;
            // Collects the quadrant bits of each zone 1..85 in turn, so the zones come out in
            // ascending order whatever order they were added in.
            for (int i = 1; i <= 85; i++) {
                int quadrants = 0;
                for (int bit = NE; bit <= NW; bit <<= 1) {
                    if (zones.hasQuadrants(i, bit)) quadrants |= bit;
                }
                if (quadrants != 0) appendZone(target, i, quadrants);
            }
        }
        return target;
    }

    private static void appendZone(StringBuffer target, int zone, int quadrants) {
        // Only the four two-quadrant halves get a letter; for example, NE plus NW (9) gives "28N",
        // while NE plus SW (5) falls through to "28NE,28SW".
        String half = quadrants == (NE | NW) ? "N" : quadrants == (SE | SW) ? "S"
                : quadrants == (NE | SE) ? "E" : quadrants == (NW | SW) ? "W" : null;
        if (quadrants == 0xf || half != null) {
            if (target.length() > 0) target.append(',');
            target.append(zone);
            if (half != null) target.append(half);
            return;
        }
        for (int i = 0; i < 4; i++) {
            if ((quadrants & (1 << i)) != 0) {
                if (target.length() > 0) target.append(',');
                target.append(zone).append(QUADRANTS[i]);
            }
        }
    }

    public Object parseObject(String source, ParsePosition pos) {
        List zones = new ArrayList();
        // Commas and spaces both split tokens, so "27, 28NW" and "27,28NW" parse alike; text
        // before the parse position is ignored.
        StringTokenizer st = new StringTokenizer(source.substring(pos.getIndex()), ", ");
        try {
            while (st.hasMoreTokens()) {
                String token = st.nextToken().toUpperCase();
                int dash = token.indexOf('-');
                // A dash at index 0, as in "-5", is not a range: it falls to the digit scan below,
                // finds no digits and fails. "37-39" adds the whole zones 37, 38 and 39; "39-37"
                // adds none.
                if (dash > 0) {
                    int last = Integer.parseInt(token.substring(dash + 1));
                    for (int i = Integer.parseInt(token.substring(0, dash)); i <= last; i++) {
                        zones.add(zone(i, 0xf));
                    }
                } else {
                    // Splits the leading digits from the letters: "28NW" gives zone 28 and bit 8.
                    int end = 0;
                    while (end < token.length() && Character.isDigit(token.charAt(end))) end++;
                    zones.add(zone(Integer.parseInt(token.substring(0, end)), quadrants(token.substring(end))));
                }
            }
        } catch (NumberFormatException e) {
            // Bad numbers, zones outside 1..85 and unknown letters all arrive here as
            // NumberFormatException.
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
        if (zones.isEmpty()) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
        pos.setIndex(source.length());
        // A single zone is returned as its StyleFlags; several are unioned into one PackedMarks.
        if (zones.size() == 1) return zones.get(0);
        PackedMarks result = new PackedMarks();
        for (int i = 0; i < zones.size(); i++) {
            result.unionWith((Emission) zones.get(i));
        }
        return result;
    }

    private static StyleFlags zone(int zone, int quadrants) {
        // Thrown as NumberFormatException so that parseObject's single catch also rejects
        // out-of-range zones.
        if (zone < 1 || zone > 85) throw new NumberFormatException(String.valueOf(zone));
        return new StyleFlags(zone, quadrants);
    }

    private static int quadrants(String letters) {
        if (letters.length() == 0) return 0xf;
        for (int i = 0; i < 4; i++) {
            if (QUADRANTS[i].equals(letters)) return 1 << i;
        }
        if (letters.equals("N")) return NE | NW;
        if (letters.equals("S")) return SE | SW;
        if (letters.equals("E")) return NE | SE;
        if (letters.equals("W")) return NW | SW;
        throw new NumberFormatException(letters);
    }
}
