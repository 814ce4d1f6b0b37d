package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps ISO 3166 alpha-3 country codes to the ITU country symbols that the
 * schedules use where the two differ (DEU -> D, GBR -> G...).
 */
public final class ItuCodeMapper {

    private static final String[] PAIRS = {
        "BRA", "B", "DEU", "D", "ESP", "E", "FRA", "F", "GBR", "G", "HUN", "HNG",
        "ITA", "I", "JPN", "J", "PRT", "POR", "SWE", "S", "CHE", "SUI", "NLD", "HOL",
        "ZAF", "AFS", "BGR", "BUL"
    };

    private static final Map CODES = new HashMap();

    static {
        for (int i = 0; i < PAIRS.length; i += 2) {
            CODES.put(PAIRS[i], PAIRS[i + 1]);
        }
    }

    private ItuCodeMapper() {
    }

    /** Returns the ITU symbol of the code, or the code itself if it has none. */
    public static String toItuCode(String code) {
        String itu = (String) CODES.get(code);
        return itu != null ? itu : code;
    }
}
