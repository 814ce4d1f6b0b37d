package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jnlp.FileContents;
import javax.jnlp.PersistenceService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * Keeps the trial bookkeeping data (first use, last use, launch count and
 * unlock flag) in sync across all locations where it is stored, and decides
 * whether the trial period (21 days, at most 14 launches) is over.
 */
public final class TrialStore {
    // key associated with a particular application
    private final String storeKey;

    // WebStart API components
    private PersistenceService persistence;
    private FileContents fileContents;

    // local jar file used when Web Start is not available
    private File imageJar;

    // times on disk files
    private long jarTime;
    private final File remruFile;
    private long remruTime;

    // file-based preference store
    private final Preferences prefs;

    // registration record
    private final RegistrationRecord registration;

    // data obtained from available storage locations
    private Date firstUse;
    private Date lastUse;
    private int  launchCount;


    /**
     * Only resolves the storage locations; nothing is read until load() runs.
     */
    public TrialStore (final String key) {
        storeKey = key;

        // initialize persistent properties component if available
        try {
            // Outside Web Start the lookup throws, and persistence stays null, which selects the
            // local jar path everywhere below.
            final Object obj = ServiceManager.lookup("javax.jnlp.PersistenceService");
            persistence = (PersistenceService) obj;
        } catch (final UnavailableServiceException use) {
            // persistence component remains null if needed service not available
        }

        if (isPersistenceAvailable()) {

            String name;
            URL remruURL = null;
            try {
                // The probe only chooses the host for the jar URL: a malformed URL gives
                // "localhost", while success or an I/O failure keeps the other host.
                remruURL = new URL("http://www.vendor.example/path");
                persistence.get(remruURL);
                name = "www.vendor.example";
            } catch (final MalformedURLException mue) {
                    name = "localhost";
            } catch (final IOException ioe) {
                    name = "www.vendor.example";
            }
            final StringBuffer buf = new StringBuffer();
            buf.append("http://");
            buf.append(name);
            buf.append("/");
            buf.append("webstart.jar");
            final String jarName = buf.toString();
            URL jarURL = null;
            try {
                jarURL = new URL(jarName);

                // get persistent properties object
                fileContents = persistence.get(jarURL);
            } catch (final FileNotFoundException fnfe) {
                // FileNotFoundException means no entry exists yet, so one is created with a
                // 1024-byte limit and then fetched again. Any failure leaves fileContents null.
                try {

                    // create persistent properties object (an empty file)
                    persistence.create(jarURL, 1024L);

                    // now get persistent properties object
                    fileContents = persistence.get(jarURL);
                } catch (final MalformedURLException mue) {
                } catch (final IOException ioe) {
                } catch (final RuntimeException re) {
                }
            } catch (final MalformedURLException mue) {
            } catch (final IOException ioe) {
            } catch (final RuntimeException re) {
            }
        } else {

            // do not try to write into JAR on Windows Vista or Windows 7 or on Mac OS X
            if (!OperatingSystem.isVistaOrSeven() && !OperatingSystem.isMac()) {
                final StringBuffer buf = new StringBuffer();
                buf.append("lib");
                buf.append(File.separatorChar);
                buf.append("image.jar");
                final String jarName = buf.toString();

                // get file that stores trial data properties
                imageJar = new File(jarName);
            }
        }

        // obtain platform-specific file name, such as ".linremru.sys"
        String name;
        // The Linux and Solaris checks come first, so the combined check only catches the
        // remaining systems it accepts.
        if (OperatingSystem.isMac()) {
            name = "macremru.dat";
        } else if (OperatingSystem.isWindows()) {
            name = "WINREMRU.SYS";
        } else if (OperatingSystem.isLinux()) {
            name = ".linremru.sys";
        } else if (OperatingSystem.isSolaris()) {
            name = ".solremru.sys";
        } else if (OperatingSystem.isLinuxOrSolaris()) {
            name = ".unxremru.sys";
        } else {
            name = ".aosremru.sys";
        }
        final StringBuffer buf = new StringBuffer();
        buf.append(Preferences.getBaseDirectory());
        buf.append(File.separatorChar);
        buf.append(name);
        final String fName = buf.toString();

        // The file lives in the preferences base directory and has the same name as the
        // Preferences store.
        remruFile = new File(fName);
        prefs = new Preferences(name);

        // instantiate RegistrationRecord
        registration = new RegistrationRecord(storeKey);
    }

    // determine if access through the Persistence API is available
    private boolean isPersistenceAvailable () {
        return persistence != null;
    }

    // marks the program as unlocked
    public void unlock () {
        // load() reassigns this flag from the stored values, so an unlock() made before load() is
        // lost.
        unlocked = true;
    }

    public boolean isUnlocked () {
        return unlocked;
    }

    private boolean unlocked = false;

    public boolean isFirstUseEqualToLast () {
        // Requires load() to have run; before that both dates are null.
        return firstUse.equals(lastUse);
    }

    public boolean isTrialExpired () {
        return ! trialValid;
    }

    /**
     * Starts true and load() can only clear it, so once expired this object stays expired.
     */
    private boolean trialValid = true;

    /**
     * Reads the jar entry and the preference file and merges them with the registration record,
     * keeping the earliest first use, the latest last use and the largest count. It then counts
     * this launch and updates the trial state. Every read failure is ignored and treated as
     * missing data.
     */
    public void load () {

        final Date now = new Date();

        Date bk_k1 = null;      // bk_k1 = bookkeeping, known from jar
        Date bk_k2 = null;      // bk_k2 = bookkeeping, known from jar
        int  bk_k4 = 0;
        boolean bk_k3 = false;

        InputStream fis = null;
        JarInputStream jis = null;
        ObjectInputStream ois = null;

        // try to read data from entry in jar file
        try {
            if (isPersistenceAvailable()) {
                fis = fileContents.getInputStream();
            } else {

                // do not try to read from JAR on Windows Vista or Windows 7 or on Mac OS X
                if (!OperatingSystem.isVistaOrSeven() && !OperatingSystem.isMac()) {
                    fis = new FileInputStream(imageJar);
                }
            }
            if (fis != null) {

                jis = new JarInputStream(fis);

                final ZipEntry zipEntry = jis.getNextEntry();

                // Web Start uses the entry time, otherwise the file's modification time
                if (isPersistenceAvailable()) {
                    jarTime = zipEntry.getTime();
                } else {
                    jarTime = imageJar.exists() ? imageJar.lastModified() : now.getTime();
                }

                ois = new ObjectInputStream(jis);

                // The field order must match save(): boolean, long, long, int. The trailing string
                // that save() writes is not read.
                bk_k3 = ois.readBoolean();  // unlocked

                Date myDate = new Date(ois.readLong());
                bk_k1 = myDate;      // first use

                myDate = new Date(ois.readLong());
                bk_k2 = myDate;      // last use

                bk_k4 = ois.readInt();  // launch count
            }
        } catch (final FileNotFoundException fnfe) {
        } catch (final IOException ioe) {
        } catch (final RuntimeException re) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch(final IOException ioe) {
                }
                ois = null;
            }
            if (jis != null) {
                try {
                    jis.close();
                } catch(final IOException ioe) {
                }
                jis = null;
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch(final IOException ioe) {
                }
                fis = null;
            }
        }

        Date bk_d1 = null;     // bk_d1 = bookkeeping, known from file
        Date bk_d2 = null;     // bk_d2 = bookkeeping, known from file
        int  bk_d4 = 0;
        boolean bk_d3 = false;

        // Taken before any write so that save() can restore the old modification time. A missing
        // file uses the current time.
        remruTime = remruFile.exists() ? remruFile.lastModified() : now.getTime();

        FileInputStream fin = null;
        ZipInputStream zin = null;

        // try to read data from the preference file
        try {
            fin = new FileInputStream(remruFile);
            zin = new ZipInputStream(fin);

            // The preferences are read from the first zip entry, whatever its name.
            zin.getNextEntry();

            prefs.load(zin);

            bk_d3 = prefs.getBoolean(storeKey + "/" + "k3", false);

            // Missing keys fall back to now and zero, so an empty preference file counts as having
            // no history.
            Date myDate = new Date(prefs.getLong(storeKey + "/" + "k1", now.getTime()));
            bk_d1 = myDate;

            myDate = new Date(prefs.getLong(storeKey + "/" + "k2", now.getTime()));
            bk_d2 = myDate;

            bk_d4 = prefs.getInt(storeKey + "/" + "k4", 0);
        } catch (final FileNotFoundException fnfe) {
        } catch (final IOException ioe) {
        } catch (final RuntimeException re) {
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch(final IOException ioe) {
                }
                zin = null;
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch(final IOException ioe) {
                }
                fin = null;
            }
        }

        // obtain earliest first use, latest last use, and largest launch count

        firstUse = earlier(bk_k1, bk_d1);
        // Folding in now keeps first use no later than, and last use no earlier than, this launch.
        firstUse = earlier(firstUse, now);
        lastUse = later(bk_k2, bk_d2);
        lastUse = later(lastUse, now);
        launchCount = Math.max(bk_k4, bk_d4);

        // merge values kept in the registration record
        registration.refresh();

        firstUse = earlier(firstUse, registration.getStoredFirstUse());
        firstUse = earlier(firstUse, registration.getRecordedFirstUse());
        lastUse = later(lastUse, registration.getStoredLastUse());
        lastUse = later(lastUse, registration.getRecordedLastUse());
        launchCount = Math.max(launchCount, registration.getStoredLaunches());
        launchCount = Math.max(launchCount, registration.getRecordedLaunches());

        // if no match found, start over with current launch
        if (launchCount == 0) {
            firstUse = now;
            lastUse = now;
        }

        // update bookkeeping fields
        launchCount++;
        final double totalUsage = lastUse.getTime() - firstUse.getTime();
        // 21 days is 1,814,400,000 ms, which still fits in an int. Whichever comes first ends the
        // trial: the 15th launch, or 21 full days between first and last use.
        trialValid = trialValid && ((totalUsage < 1000 * 60 * 60 * 24 * 21) && (launchCount <= 14));

        // unlocked only if unlocked true in either location
        unlocked = (bk_k3 || bk_d3);
    }

    /**
     * Writes the merged values to both locations and restores their earlier modification times,
     * then hands the values to the registration record. A write failure in one location is ignored
     * and does not stop the others. The registry is written only when writeToRegistry is true.
     */
    public void save (final boolean writeToRegistry) {

        OutputStream fos = null;
        JarOutputStream jos = null;
        ObjectOutputStream oos = null;

        // try to write data to entry in jar file
        try {
            if (isPersistenceAvailable()) {
                fos = fileContents.getOutputStream(true);
            } else {

                // do not try to write into JAR on Windows Vista or Windows 7 or on Mac OS X
                if (!OperatingSystem.isVistaOrSeven() && !OperatingSystem.isMac()) {
                    fos = new FileOutputStream(imageJar);
                }
            }
            if (fos != null) {

                final Manifest man = new Manifest();
                jos = new JarOutputStream(fos, man);

                // do not compress
                jos.setLevel(Deflater.NO_COMPRESSION);

                // load() reads the first entry without checking its name, so the two names only
                // matter on disk.
                final String entryName = isPersistenceAvailable() ? "WebStart.class" : "ImageUtility.class";
                final ZipEntry zipEntry = new ZipEntry(entryName);

                // Reuses the time captured by load(), so on the Web Start path the next load()
                // sees the same entry time.
                zipEntry.setTime(jarTime);

                jos.putNextEntry(zipEntry);

                oos = new ObjectOutputStream(jos);

                oos.writeBoolean(unlocked);  // unlocked

                oos.writeLong(firstUse.getTime());              // first use

                oos.writeLong(lastUse.getTime());               // last use

                oos.writeInt(launchCount);      // launch count

                // load() never reads this field; it must stay after the four values, or reading
                // breaks.
                oos.writeObject("");         // placeholder string

                jos.closeEntry();
                jos.finish();
            }
        } catch (final FileNotFoundException fnfe) {
        } catch (final IOException ioe) {
        } catch (final RuntimeException re) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (final IOException ioe) {
                }
                oos = null;
            }
            if (jos != null) {
                try {
                    jos.close();
                } catch (final IOException ioe) {
                }
                jos = null;
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException ioe) {
                }
                fos = null;
            }

            // the local jar file is only used outside Web Start and not on Windows Vista, Windows 7 or Mac OS X
            if (!isPersistenceAvailable() && !OperatingSystem.isVistaOrSeven() && !OperatingSystem.isMac()) {

                // restore jar file timestamp so modification time is not affected
                imageJar.setLastModified(jarTime);
            }
        }

        FileOutputStream fout = null;
        ZipOutputStream zout = null;

        try {

            // write data to file preferences
            prefs.putBoolean(storeKey + "/" + "k3", unlocked);
            prefs.putLong(storeKey + "/" + "k1", firstUse.getTime());
            prefs.putLong(storeKey + "/" + "k2", lastUse.getTime());
            prefs.putInt(storeKey + "/" + "k4", launchCount);

            // The file is rewritten from the in-memory prefs, which hold whatever load() read plus
            // the four values set above.
            fout = new FileOutputStream(remruFile);
            zout = new ZipOutputStream(fout);

            // do not compress
            zout.setLevel(Deflater.NO_COMPRESSION);

            final ZipEntry zipEntry = new ZipEntry("remru.dat");

            zipEntry.setTime(remruTime);

            zout.putNextEntry(zipEntry);

            prefs.store(zout);

            zout.closeEntry();
            zout.finish();
        } catch (final FileNotFoundException fnfe) {
        } catch (final IOException ioe) {
        } catch (final RuntimeException re) {
        } finally {
            if (zout != null) {
                try {
                    zout.close();
                } catch (final IOException ioe) {
                }
                zout = null;
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (final IOException ioe) {
                }
                fout = null;
            }

            // restore file timestamp (so modification time is not affected)
            remruFile.setLastModified(remruTime);
        }

        // copy values that were stored in file and jar to the component
        registration.setFirstUse(firstUse);
        registration.setLastUse(lastUse);
        registration.setLaunchCount(launchCount);

        // write to the registry only if requested
        if (writeToRegistry) {
            registration.flush();
        }
    }

    /**
     * Null-tolerant minimum: a null side yields the other side, and two nulls yield null. Equal
     * dates return o.
     */
    private static Date earlier (final Date n, final Date o) {
        Date res = null;
        if ((n != null) && (o != null)) {
            if (n.before(o)) {
                res = n;
            } else {
                res = o;
            }
        } else if (n != null) {
            res = n;
        } else if (o != null) {
            res = o;
        }
        return res;
    }

    /**
     * Null-tolerant maximum with the same null rules; equal dates return o.
     */
    private static Date later (final Date n, final Date o) {
        Date res = null;
        if ((n != null) && (o != null)) {
            if (n.after(o)) {
                res = n;
            } else {
                res = o;
            }
        } else if (n != null) {
            res = n;
        } else if (o != null) {
            res = o;
        }
        return res;
    }
}
