/*
 * Converts user text into a day selection. A string made only of the digits 1 to 7 becomes a
 * rotated day mask. Other text goes through the day parser, and text the parser rejects is kept as
 * a literal expression. Formatting only trips an assertion and returns the buffer unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Parses text into day expressions. Formatting is not supported.
 */
public class DayFormat extends Format {
    private final DayParser parser = new DayParser();

    public final StringBuffer format(Object o, StringBuffer out, FieldPosition pos) {
        assert false : "Method not implemented";
        return out;
    }

    public final Object parseObject(String text, ParsePosition pos) {
        String digits = text.trim();
        // true while every character is a day digit from 1 to 7
        boolean allDayDigits = true;
        // Stops at the first non-digit or the first digit outside 1 to 7. For example "135" passes
        // and "138" fails on the 8. An empty or blank string leaves the flag true.
        for (int i = 0; allDayDigits && i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                allDayDigits = false;
            } else {
                int n = Integer.valueOf(digits.substring(i, i + 1));
                if (n < 1 || 7 < n) {
                    allDayDigits = false;
                }
            }
        }
        DaySelection days;
        if (allDayDigits) {
            days = new DayMask(text).rotateLeft();
        } else {
            try {
                days = (DaySelection) parser.parseObject(text);
            } catch (ParseException e) {
                days = new LiteralExpression(text);
            }
        }
        // The whole text is marked as consumed, whichever branch built the result.
        pos.setIndex(text.length());
        return days;
    }
}
