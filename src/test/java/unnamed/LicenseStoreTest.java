/*
 * Tests licence checking. The refuse helper passes licences to LicenseStore.verifyLicense, and
 * each of them must fail. verifiesPssSignature signs a message with a freshly generated RSA key
 * through the platform's RSASSA-PSS signature. It then checks that PssVerifier accepts the
 * signature and rejects a one-bit change to either the message or the signature.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.junit.Test;

/**
 * Licence checks. No key and no licence is written where the program reads
 * them: the test key pair lives in memory only.
 */
public class LicenseStoreTest {

    @Test
    public void refusesRejectedAndUnverifiableCodes() throws Exception {
        // Nothing is stored, so no licence loads.
        assertNull(LicenseStore.loadLicense());
        final String code = Codec.encode(new byte[64]);
        refuse(new License("Name", "licensee@mail.example", code), true);
        refuse(new License("Name", "name@mail.example",
            "TRuVUnnjqujDHkk8hTL8JE9ht6LYKdEc7VhxOIcHBROY3u8FxSIcnwWHV1W1B23+ivHHWaSjyT2o4ObEpiPlVw=="), true);
        // without the vendor's public key no code verifies
        refuse(new License("Name", "name@mail.example", code), false);
        // A code that is not Base64 is refused by the License constructor, before any
        // verification.
        try {
            new License("Name", "name@mail.example", "not Base64!");
            fail("bad code accepted");
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Passes when InvalidLicenseException is thrown. Any other exception passes only when rejected
     * is false. A licence that verifies without an exception fails the test.
     */
    private static void refuse(License license, boolean rejected) {
        try {
            LicenseStore.verifyLicense(license);
            fail("licence accepted");
        } catch (InvalidLicenseException e) {
        } catch (Exception e) {
            assertFalse("not rejected outright: " + e, rejected);
        }
    }

    @Test
    public void verifiesPssSignature() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 512-bit key keeps key generation fast.
        generator.initialize(512);
        final KeyPair pair = generator.generateKeyPair();
        final Signature signer = Signature.getInstance("RSASSA-PSS");
        // Sets SHA-1 as the digest, MGF1 with SHA-1, a 16-byte salt and trailer field 1; the salt
        // length matches the 16 given to PssVerifier below.
        signer.setParameter(new PSSParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, 16, 1));
        signer.initSign(pair.getPrivate());
        final byte[] message = "Name\nname@mail.example".getBytes("UTF-8");
        signer.update(message);
        final byte[] signature = signer.sign();

        final RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        final PssVerifier verifier = new PssVerifier(new RsaEngine(), new Sha1Digest(), 16);
        // The verifier gets only the public modulus and exponent.
        verifier.init(false, new BigIntegerPair(false, key.getModulus(), key.getPublicExponent()));
        assertTrue(verify(verifier, message, signature));
        // Flipping one bit of the message, then one bit of the signature, must each fail; each
        // flip is undone before the next check.
        message[3] ^= 1;
        assertFalse(verify(verifier, message, signature));
        message[3] ^= 1;
        signature[20] ^= 1;
        assertFalse(verify(verifier, message, signature));
        signature[20] ^= 1;
        // the verifier is reused, as LicenseStore caches it
        assertTrue(verify(verifier, message, signature));
    }

    /**
     * Feeds the whole message, then checks the signature against it.
     */
    private static boolean verify(PssVerifier verifier, byte[] message, byte[] signature) {
        verifier.update(message, 0, message.length);
        return verifier.verify(signature);
    }
}
