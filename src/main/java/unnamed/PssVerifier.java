/*
 * Checks salted, padded signatures. init binds the engine to a key, update feeds message bytes
 * into the digest, and verify recovers the encoded block, unmasks it with mgf1 and compares a
 * recomputed hash with the one embedded in it. One digest object serves the message hash, mask
 * generation and final hash, so calls must run in the order init, update, verify.
 */
package unnamed;

import java.security.SecureRandom;

public class PssVerifier
{

    public PssVerifier(AsymmetricEngine engine, ByteStream digest, int dataLength)
    {
        this.engine = engine;
        this.digest = digest;
        hashLength = digest.available();
        this.dataLength = dataLength;
        message = new byte[dataLength];
        // dataLength is the salt length; db is laid out as 8 bytes left at zero, then the message
        // hash, then the salt.
        db = new byte[8 + dataLength + hashLength];
    }

    public void init(boolean forSigning, CipherParams params)
    {
        BigIntegerPair key;
        if(params instanceof RandomProvider)
        {
            RandomProvider randomized = (RandomProvider)params;
            key = (BigIntegerPair)randomized.getParent();
            random = randomized.getRandom();
        } else
        {
            key = (BigIntegerPair)params;
            if(forSigning)
                random = new SecureRandom();
        }
        engine.init(forSigning, key);
        // One bit less than the modulus length is used, so a 1024-bit modulus gives modulusBits
        // 1023 and a 128-byte em.
        modulusBits = key.getModulus().bitLength() - 1;
        em = new byte[(modulusBits + 7) / 8];
        reset();
    }

    private void clear(byte data[])
    {
        for(int i = 0; i != data.length; i++)
            data[i] = 0;

    }

    public void update(byte in[], int off, int len)
    {
        digest.writeBytes(in, off, len);
    }

    public void reset()
    {
        digest.flush();
    }

    public boolean verify(byte signature[])
    {
        // The block must fit the hash, the salt and 9 more bits; with a 20-byte hash and a 20-byte
        // salt, that needs modulusBits of at least 329.
        if(modulusBits < 8 * hashLength + 8 * dataLength + 9)
            return false;
        // Finishes the message hash into db at offset 8, right after the zero bytes and before
        // mgf1 reuses the digest.
        digest.readBytes(db, db.length - hashLength - dataLength);
        try
        {
            byte block[] = engine.processBlock(signature, 0, signature.length);
            // A shorter recovered block is right-aligned, leaving em's leading bytes as zeros.
            System.arraycopy(block, 0, em, em.length - block.length, block.length);
        }
        catch(Exception exception)
        {
            return false;
        }
        // -68 is 0xBC as a signed byte, the fixed value the block must end with.
        if(em[em.length - 1] != -68)
        {
            clear(em);
            return false;
        }
        // The embedded hash sits just before the final byte and seeds the mask for every byte in
        // front of it.
        byte mask[] = mgf1(em, em.length - hashLength - 1, hashLength, em.length - hashLength - 1);
        for(int i = 0; i != mask.length; i++)
            em[i] ^= mask[i];

        // Clears the bits above modulusBits: with 1023 bits in 128 bytes, the first byte is ANDed
        // with 0x7F.
        em[0] &= 0xff >> (em.length * 8) - modulusBits;
        // Every byte before the separator must be zero, and the separator must be 1, directly
        // before the salt.
        for(int j = 0; j != (em.length - hashLength - dataLength) - 2; j++)
            if(em[j] != 0)
            {
                clear(em);
                return false;
            }

        if(em[(em.length - hashLength - dataLength) - 2] != 1)
        {
            clear(em);
            return false;
        }
        System.arraycopy(em, (em.length - dataLength - hashLength) - 1, db, db.length - dataLength, dataLength);
        digest.writeBytes(db, 0, db.length);
        // Hashes the zeros, message hash and salt, and writes the result over db's last hashLength
        // bytes for comparison with the hash held in em.
        digest.readBytes(db, db.length - hashLength);
        int k = em.length - hashLength - 1;
        for(int l = db.length - hashLength; l != db.length; l++)
        {
            if((em[k] ^ db[l]) != 0)
            {
                clear(db);
                clear(em);
                return false;
            }
            k++;
        }

        clear(db);
        clear(em);
        return true;
    }

    private void intToOctets(int i, byte out[])
    {
        out[0] = (byte)(i >>> 24);
        out[1] = (byte)(i >>> 16);
        out[2] = (byte)(i >>> 8);
        out[3] = (byte)(i >>> 0);
    }

    private byte[] mgf1(byte seed[], int off, int len, int length)
    {
        byte output[] = new byte[length];
        byte hashBuf[] = new byte[hashLength];
        byte counterBytes[] = new byte[4];
        int counter = 0;
        // Resetting here discards any pending input, which is why verify reads the message hash
        // out first.
        digest.flush();
        do
        {
            intToOctets(counter, counterBytes);
            digest.writeBytes(seed, off, len);
            digest.writeBytes(counterBytes, 0, counterBytes.length);
            digest.readBytes(hashBuf, 0);
            System.arraycopy(hashBuf, 0, output, counter * hashLength, hashLength);
            counter++;
        } while(counter < length / hashLength);
        if(counter * hashLength < length)
        {
            intToOctets(counter, counterBytes);
            digest.writeBytes(seed, off, len);
            digest.writeBytes(counterBytes, 0, counterBytes.length);
            digest.readBytes(hashBuf, 0);
            System.arraycopy(hashBuf, 0, output, counter * hashLength, output.length - counter * hashLength);
        }
        return output;
    }

    private ByteStream digest;
    private AsymmetricEngine engine;
    private SecureRandom random;
    private int hashLength;
    private int dataLength;
    private int modulusBits;
    private byte message[];
    private byte db[];
    private byte em[];
}
