package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CharsetNames {

    /** Private constructor to prevent instantiation. */
    private CharsetNames() { }

    /** Returns the coding name for 'Western European' charset. */
    public static String getLatin1Encoding() {
        return "ISO8859_1";
    }

    private final static Map cache = new HashMap();

}
