package unnamed;

/**
 * Holds a name, an email and a block of data together with its encoded text
 * form.
 */
public final class License {

    public License(String name, String email, String unlockKey) {
        this.name = name;
        this.email = email;
        // The stored text is the given key itself, not re-encoded from the decoded bytes.
        final byte[] data = Codec.decode(unlockKey);
        this.data = (byte[]) data.clone();
        this.encoded = unlockKey;
    }

    public License(String name, String email, byte[] data) {
        this.name = name;
        this.email = email;
        // The array is copied on the way in and on the way out, so callers never share the held
        // bytes.
        this.data = (byte[]) data.clone();
        // Here the text form is derived from the bytes.
        this.encoded = Codec.encode(data);
    }

    /**
     * Returns the name.
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the email.
     *
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Returns a copy of the data.
     *
     * @return cloned byte array
     */
    public byte[] getData() {
        return (byte[]) data.clone();
    }

    public String getEncoded() {
        return encoded;
    }

    private final String name;

    private final String email;

    private final byte[] data;

    private final String encoded;

}
