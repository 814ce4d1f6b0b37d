/*
 * Saves, loads and verifies a signed license file in the preferences base directory. saveLicense
 * writes one uncompressed zip entry holding the signature length, the signature bytes, then the
 * name and email as objects, and loadLicense reads them back in the same order. loadLicense
 * returns null when no file exists and returns a license only after verifyLicense accepts it.
 * Verification checks an RSA-PSS SHA-1 signature over the UTF-8 text "name newline email". The
 * public key is read from a classpath resource and cached.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class LicenseStore
{
  private LicenseStore() {}
  
  public static String getLicenseFile()
  {
    String name;
    if (OperatingSystem.isWindows()) {
      // Outside Windows the leading dot hides the file from normal directory listings.
      name = "RXPLF.DAT";
    }
    else
      name = ".rxplf.dat";
    return Preferences.getBaseDirectory() + File.separatorChar + name;
  }
  
  public static void saveLicense(License license) throws IOException {
    String filePath = getLicenseFile();
    FileOutputStream fileStream = new FileOutputStream(filePath);
    ZipOutputStream zipStream = new ZipOutputStream(fileStream);
    // Level 0 stores the entry without compression.
    zipStream.setLevel(0);
    zipStream.putNextEntry(new ZipEntry("regular"));
    ObjectOutputStream objectStream = new ObjectOutputStream(zipStream);
    // This field order is the file format, and loadLicense must read it back in the same order.
    objectStream.writeInt(license.getData().length);
    objectStream.write(license.getData());
    objectStream.writeObject(license.getName());
    objectStream.writeObject(license.getEmail());
    zipStream.closeEntry();
    zipStream.finish();
    zipStream.close();
    fileStream.close();
  }
  
  public static License loadLicense() throws IOException, InvalidLicenseException, ClassNotFoundException {
    License license = null;
    String filePath = getLicenseFile();
    File file = new File(filePath);
    if (file.exists()) {
      FileInputStream fileStream = new FileInputStream(file);
      ZipInputStream zipStream = new ZipInputStream(fileStream);
      // Only the first entry is read, and its name is not checked.
      zipStream.getNextEntry();
      // the license entry holds only primitive data and strings
      ObjectInputStream objectStream = new ObjectInputStream(zipStream) {
        // Any class descriptor is refused, so readObject can return only strings or null. Arrays
        // and other objects fail with InvalidClassException.
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          throw new InvalidClassException(desc.getName(), "unexpected class in license file");
        }
        
        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          throw new InvalidClassException("unexpected proxy class in license file");
        }
      };
      // The stored length sizes the buffer, and readFully fills it exactly. A negative length
      // throws NegativeArraySizeException.
      byte[] data = new byte[objectStream.readInt()];
      objectStream.readFully(data);
      String name = (String)objectStream.readObject();
      String email = (String)objectStream.readObject();
      fileStream.close();
      license = new License(name, email, data);
      // verifyLicense throws when the check fails, so an unverified license is never returned.
      verifyLicense(license);
    }
    return license;
  }
  
  public static void verifyLicense(License license) throws FileNotFoundException, IOException, ClassNotFoundException, InvalidLicenseException
  {
    // licenses matching either of these values are rejected outright
    if ((!"licensee@mail.example".equals(license.getEmail())) && (!"TRuVUnnjqujDHkk8hTL8JE9ht6LYKdEc7VhxOIcHBROY3u8FxSIcnwWHV1W1B23+ivHHWaSjyT2o4ObEpiPlVw=="
      .equals(license.getEncoded()))) {
      // The signed message must match licenseText exactly, including the newline.
      String signedMessage = licenseText(license);
      PssVerifier verifier = loadVerifier();
      try {
        byte[] messageBytes = signedMessage.getBytes("UTF-8");
        // UTF-8 is always supported, so the catch never runs in practice.
        verifier.update(messageBytes, 0, messageBytes.length);
      } catch (UnsupportedEncodingException ex) {}
      byte[] data = license.getData();
      // When no raw signature bytes are present, the signature is decoded from the license's
      // encoded form.
      if (data == null)
        data = Codec.decode(license.getEncoded());
      if (!verifier.verify(data))
        throw new InvalidLicenseException();
      return;
    }
    throw new InvalidLicenseException();
  }
  

  /**
   * For example, a name of "A" and an email of "b" give the three-character text "A", newline,
   * "b".
   */
  public static String licenseText(License license)
  {
    String name = license.getName();
    String email = license.getEmail();
    
    return name + '\n' + email;
  }
  
  /**
   * Holds the verifier once the first call builds it, and later calls reuse it.
   */
  private static PssVerifier cachedVerifier;
  public static PssVerifier loadVerifier() throws FileNotFoundException, IOException, ClassNotFoundException {
    if (cachedVerifier == null) {
      // The resource holds two serialized BigIntegers, the modulus followed by the exponent.
      InputStream fileStream = ClassLoaderHolder.getLoader().getResourceAsStream("resources/license/License.keystore.public");
      
      BufferedInputStream bufStream = new BufferedInputStream(fileStream);
      ObjectInputStream inputStream = new ObjectInputStream(bufStream);
      BigInteger modulus = (BigInteger)inputStream.readObject();
      BigInteger exponent = (BigInteger)inputStream.readObject();
      inputStream.close();
      bufStream.close();
      fileStream.close();
      
      BigIntegerPair publicKey = new BigIntegerPair(false, modulus, exponent);
      Sha1Digest digest = new Sha1Digest();
      RsaEngine engine = new RsaEngine();
      PssVerifier verifier = new PssVerifier(engine, digest, 16);
      verifier.init(false, publicKey);
      cachedVerifier = verifier;
    }
    return cachedVerifier;
  }
}
