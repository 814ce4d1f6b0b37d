package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public final class StringUtils {

    private StringUtils() {
    }

    public static String compactSpaces(String s1) {
        s1 = s1.trim();
        if (s1.length() == 0) {
            return s1;
        }
        StringBuffer sb1 = new StringBuffer(s1);
        for (int i = sb1.toString().indexOf(' ', 0); i != -1;
                i = sb1.toString().indexOf(' ', i + 1)) {
            while (Character.isSpaceChar(sb1.charAt(i + 1))) {
                sb1.deleteCharAt(i + 1);
            }
        }
        return sb1.toString();
    }

    public static List splitTokens(String s1, String tokens) {
        List list1 = null;
        s1 = s1.trim();
        if (s1.length() != 0) {
            StringTokenizer st = new StringTokenizer(s1, tokens);
            while (st.hasMoreTokens()) {
                String s2 = st.nextToken().trim();
                if (s2.length() != 0) {
                    if (list1 == null) {
                        list1 = new ArrayList();
                    }
                    list1.add(s2);
                }
            }
        }
        return list1;
    }

    public static List splitLowerTokens(String s1, String s2) {
        List list1 = Collections.EMPTY_LIST;
        s1 = s1.trim();
        if (s1.length() != 0) {
            StringTokenizer st1 = new StringTokenizer(s1, s2);
            while (st1.hasMoreTokens()) {
                String s3 = st1.nextToken().trim().toLowerCase();
                if (s3.length() != 0) {
                    if (list1 == Collections.EMPTY_LIST) {
                        list1 = new ArrayList();
                    }
                    list1.add(s3);
                }
            }
        }
        return list1;
    }

    public static String replaceSurroundingSpaces(String s1, String s2) {
        StringBuffer sb1 = new StringBuffer(s1);
        int firstNoSpace = 0;
        while (s1.charAt(firstNoSpace) == ' ') {
            firstNoSpace++;
        }
        int lastNoSpace = s1.length() - 1;
        while (s1.charAt(lastNoSpace) == ' ') {
            lastNoSpace--;
        }
        sb1.replace(firstNoSpace, lastNoSpace + 1, s2);
        return sb1.toString();
    }

    public static String replaceMatchingTokens(String s1, LocalizedString mt,
            String replacement) {
        StringBuffer sb2 = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(s1, ",");
        while (tokens.hasMoreTokens()) {
            String curt = tokens.nextToken();
            String token = (mt.matches(curt.trim()) ? replaceSurroundingSpaces(curt, replacement) : curt);
            if (sb2.length() > 0) {
                sb2.append(",");
            }
            sb2.append(token);
        }
        return sb2.toString();
    }

}
