/*
 * Static string helpers that collapse runs of spaces, split text into trimmed tokens, and replace
 * the non-space core of comma-separated parts that a matcher accepts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Trims, then after each ' ' deletes every following character that Character.isSpaceChar
     * accepts, so "a   b" becomes "a b". The search re-reads the buffer after each step because it
     * shrinks. A run that starts with a tab is kept, since only ' ' starts a run.
     */
    public static String compactSpaces(String text) {
        text = text.trim();
        if (text.length() == 0) {
            return text;
        }
        StringBuffer buffer = new StringBuffer(text);
        for (int i = buffer.toString().indexOf(' ', 0); i != -1;
                i = buffer.toString().indexOf(' ', i + 1)) {
            while (Character.isSpaceChar(buffer.charAt(i + 1))) {
                buffer.deleteCharAt(i + 1);
            }
        }
        return buffer.toString();
    }

    /**
     * Tokens are trimmed and empty ones dropped; when no token remains the result is null, not an
     * empty list.
     */
    public static List splitTokens(String text, String delimiters) {
        List list = null;
        text = text.trim();
        if (text.length() != 0) {
            StringTokenizer st = new StringTokenizer(text, delimiters);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                if (token.length() != 0) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(token);
                }
            }
        }
        return list;
    }

    /**
     * Like splitTokens, but lower-cases tokens with the default locale and returns the immutable
     * Collections.EMPTY_LIST when none remain. The identity check swaps in a new ArrayList on the
     * first token; " A ,b,," with "," gives [a, b].
     */
    public static List splitLowerTokens(String text, String delimiters) {
        List list = Collections.EMPTY_LIST;
        text = text.trim();
        if (text.length() != 0) {
            StringTokenizer st = new StringTokenizer(text, delimiters);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim().toLowerCase();
                if (token.length() != 0) {
                    if (list == Collections.EMPTY_LIST) {
                        list = new ArrayList();
                    }
                    list.add(token);
                }
            }
        }
        return list;
    }

    /**
     * Keeps the leading and trailing spaces and replaces what lies between them: "  foo " with
     * "bar" gives "  bar ". text must contain a non-space character.
     */
    public static String replaceSurroundingSpaces(String text, String replacement) {
        StringBuffer buffer = new StringBuffer(text);
        int firstNoSpace = 0;
        while (text.charAt(firstNoSpace) == ' ') {
            firstNoSpace++;
        }
        int lastNoSpace = text.length() - 1;
        while (text.charAt(lastNoSpace) == ' ') {
            lastNoSpace--;
        }
        buffer.replace(firstNoSpace, lastNoSpace + 1, replacement);
        return buffer.toString();
    }

    /**
     * Splits on commas, replaces the core of each part whose trimmed form matches, and rejoins
     * with commas; "a, b ,c" with a matcher for "b" and replacement "x" gives "a, x ,c".
     * StringTokenizer drops empty parts such as the gap in ",,".
     */
    public static String replaceMatchingTokens(String text, LocalizedString matcher,
            String replacement) {
        StringBuffer buffer = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(text, ",");
        while (tokens.hasMoreTokens()) {
            String part = tokens.nextToken();
            String token = (matcher.matches(part.trim()) ? replaceSurroundingSpaces(part, replacement) : part);
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            buffer.append(token);
        }
        return buffer.toString();
    }

}
