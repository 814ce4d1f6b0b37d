package unnamed;

import java.util.Base64;

/**
 * Base64 text form of binary data (standard alphabet with padding).
 */
public final class Codec {

    private Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
