/*
 * Wraps a platform SHA-1 MessageDigest in the ByteStream calls: writeBytes feeds data, readBytes
 * writes the 20-byte hash into the buffer at off, and flush discards what was fed.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

/**
 * The message digest used to verify licences: SHA-1 as a ByteStream.
 * Reading the digest also resets it.
 */
public class Sha1Digest implements ByteStream {

    private static final String ALGORITHM = "SHA-1";

    private final java.security.MessageDigest digest;

    public Sha1Digest() {
        try {
            digest = java.security.MessageDigest.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public int available() {
        return digest.getDigestLength();
    }

    public void writeBytes(byte[] b, int off, int len) {
        digest.update(b, off, len);
    }

    public int readBytes(byte[] b, int off) {
        try {
            // b needs 20 bytes free from off, or the DigestException comes out as
            // IllegalArgumentException.
            return digest.digest(b, off, digest.getDigestLength());
        } catch (java.security.DigestException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    public void flush() {
        digest.reset();
    }
}
