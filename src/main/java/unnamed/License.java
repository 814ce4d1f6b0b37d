package unnamed;

/**
 * Holds a name, a label and a block of data together with its encoded text
 * form.
 */
public final class License {

    public License(String name, String label, String unlockKey) {
        this.name = name;
        this.label = label;
        final byte[] data = Codec.decode(unlockKey);
        this.data = (byte[]) data.clone();
        this.encoded = unlockKey;
    }

    public License(String name, String label, byte[] data) {
        this.name = name;
        this.label = label;
        this.data = (byte[]) data.clone();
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
     * Returns the label.
     *
     * @return label
     */
    public String getLabel() {
        return label;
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

    private final String label;

    private final byte[] data;

    private final String encoded;

}
