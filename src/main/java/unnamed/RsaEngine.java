/*
 * Reads the bytes as an unsigned big-endian number and returns its modular power as minimal bytes,
 * with no padding to the modulus length. init must run before processBlock.
 */
package unnamed;

import java.math.BigInteger;

/**
 * The RSA block operation: raises a block to the key's exponent modulo the
 * key's modulus.
 */
public class RsaEngine implements AsymmetricEngine {

    private BigIntegerPair key;

    public void init(boolean forSigning, CipherParams params) {
        key = (BigIntegerPair) params;
    }

    public byte[] processBlock(byte[] buf, int offs, int len) throws EngineException {
        final BigInteger modulus = key.getModulus();
        // (bitLength + 7) / 8 is the modulus length in bytes, so a 1024-bit modulus gives 128.
        if (len > (modulus.bitLength() + 7) / 8) {
            throw new EngineException("input too large for RSA cipher");
        }
        final byte[] block = new byte[len];
        System.arraycopy(buf, offs, block, 0, len);
        final BigInteger input = new BigInteger(1, block);
        // Input of full length can still exceed the modulus, so the value is compared too.
        if (input.compareTo(modulus) >= 0) {
            throw new EngineException("input too large for RSA cipher");
        }
        // toByteArray is two's complement, so it adds a leading zero when the top bit is set.
        final byte[] output = input.modPow(key.getExponent(), modulus).toByteArray();

        // drop the sign byte
        if (output[0] == 0 && output.length > 1) {
            final byte[] tmp = new byte[output.length - 1];
            System.arraycopy(output, 1, tmp, 0, tmp.length);
            return tmp;
        }
        return output;
    }
}
