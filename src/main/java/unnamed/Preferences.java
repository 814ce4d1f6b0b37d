package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Represents a file-based name-value store. Preference values are read from
 * or written to the file given by {@link #getFilePath}.
 */
public final class Preferences implements Copyable {

    /**
     * Creates a new instance for the named application.
     *
     * @param name
     *            of the application
     */
    public Preferences(String name) {
        this.name = name;
    }

    /**
     * Creates a copy of this instance with the same name and values.
     *
     * @return new copy with the same name and values as this one
     */
    public final Object copy() {
        // Only the map is new: the copy holds the same key and value objects as this instance, so
        // later puts or removes on either side do not affect the other.
        final Preferences copy = new Preferences(name);
        final Enumeration enumeration = props.keys();
        while (enumeration.hasMoreElements()) {
            final Object key = enumeration.nextElement();
            final Object value = props.get(key);
            copy.props.put(key, value);
        }
        return copy;
    }

    /**
     * Returns the user's base directory.
     *
     * @return the directory used to read/write preferences
     */
    public static String getBaseDirectory() {
        // Computed once and cached for the whole JVM. If user.home is unset it falls back to "",
        // so file paths start at the filesystem root.
        if (baseDir == null) {
            baseDir = System.getProperty("user.home", "");
            if (OperatingSystem.isMac()) {
                // On Mac the files go under ~/Library/Preferences rather than directly in the home
                // directory.
                baseDir = baseDir + "/Library/Preferences";
            }
        }
        return baseDir;
    }

    private final String getFilePath() {
        String path;
        final String basePath = getBaseDirectory() + File.separatorChar;
        // The file name depends on the OS. For name "app": Mac "app.prefs", Linux or Solaris the
        // hidden ".app.rc", Windows "app.ini", anything else "app.prefs".
        if (OperatingSystem.isMac()) {
            path = basePath + name + ".prefs";
        } else if (OperatingSystem.isLinuxOrSolaris()) {
            path = basePath + "." + name + ".rc";
        } else if (OperatingSystem.isWindows()) {
            path = basePath + name + ".ini";
        } else {
            path = basePath + name + ".prefs";
        }
        return path;
    }

    /**
     * Loads the preferences from this instance's file.
     */
    public final void load() throws IOException {
        // Locking on props keeps a load and a save on the same instance from interleaving. Loading
        // adds to and overwrites existing entries; keys absent from the file stay.
        synchronized (props) {
            InputStream in = null;
            try {
                in = new FileInputStream(getFilePath());
                props.load(in);
            } finally {
                if (in != null) {
                    in.close();
                    in = null;
                }
            }
        }
    }

    /**
     * Saves the preferences to this instance's file.
     */
    public final void save() throws IOException {
        synchronized (props) {
            OutputStream out = null;
            try {
                if (OperatingSystem.isMac()) {
                    // Only the Mac base directory is a subfolder that may not exist yet. Elsewhere
                    // it is the home directory itself. The result of mkdirs is ignored; a failure
                    // shows up when the stream is opened.
                    new File(getBaseDirectory()).mkdirs();
                }
                final File file = new File(getFilePath());
                // This has no effect if the file exists; the stream below truncates the old
                // content before writing.
                file.createNewFile();
                out = new FileOutputStream(file);
                props.store(out, "Preferences for " + name);
            } finally {
                if (out != null) {
                    out.close();
                    out = null;
                }
            }
        }
    }

    private final Properties props = new Properties();

    private final String name;

    private static String baseDir;

    /**
     * The caller owns the stream and must close it. Like load(), this merges into current entries
     * and does not take the props lock.
     */
    public final void load(InputStream in) throws IOException {
        props.load(in);
    }

    public final void store(OutputStream out) throws IOException {
        props.store(out, name);
    }

    public final String get(String key, String def) {
        // Missing keys give def. Keys holding a non-String value also give def, because
        // getProperty returns null for them.
        return props.containsKey(key) ? props.getProperty(key) : def;
    }

    /**
     * Returns the boolean value for the specified key.
     *
     * @param key
     *            (e.g. "isGreen")
     * @param def
     *            preference value if key not found in the map
     * @return value associated with the key; def if the key doesn't exist
     */
    public final boolean getBoolean(String key, boolean def) {
        String value;
        // Matching is exact and case-sensitive: only "true" and "false" are recognised, so "TRUE"
        // or "yes" yield def.
        return props.containsKey(key) ? (value = props.getProperty(key)) == null ? def
                : "false".equals(value) ? false : "true".equals(value) ? true : def : def;
    }

    /**
     * Returns the double value for the specified key.
     *
     * @param key
     *            (e.g. "secondsPerFrame")
     * @param def
     *            preference value if key not found in the map
     * @return value associated with the key; def if the key doesn't exist or
     *         can't be parsed
     */
    public final double getDouble(String key, double def) {
        String value;
        double result;
        if (props.containsKey(key) && (value = props.getProperty(key)) != null) {
            try {
                // Unparsable text such as "abc" or "" falls back to def instead of throwing.
                result = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                result = def;
            }
        } else {
            result = def;
        }
        return result;
    }

    /**
     * Returns the integer value for the specified key.
     *
     * @param key
     *            (e.g. "CL_MaxPort")
     * @param def
     *            preference value if key not found in the map
     * @return value associated with the key; def if the key doesn't exist or
     *         can't be parsed
     */
    public final int getInt(String key, int def) {
        String value;
        int result;
        if (props.containsKey(key) && (value = props.getProperty(key)) != null) {
            try {
                // Out-of-range text like "3000000000" throws NumberFormatException here, so def is
                // returned.
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                result = def;
            }
        } else {
            result = def;
        }
        return result;
    }

    /**
     * Returns the long integer value for the specified key.
     *
     * @param key
     *            (e.g. "CL_MaxPort")
     * @param def
     *            preference value if key not found in the map
     * @return value associated with the key; def if the key doesn't exist or
     *         can't be parsed
     */
    public final long getLong(String key, long def) {
        String value;
        long result;
        if (props.containsKey(key) && (value = props.getProperty(key)) != null) {
            try {
                // Text with a decimal point, e.g. "12.0", is not a valid long and yields def.
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                result = def;
            }
        } else {
            result = def;
        }
        return result;
    }

    public final void put(String key, String value) {
        // Properties rejects a null key or value with NullPointerException.
        props.put(key, value);
    }

    /**
     * Associates the specified key/value pair overwriting any previous value if
     * it exists.
     *
     * @param key
     *            (e.g. "isBlue")
     * @param value
     *            new value
     */
    public final void putBoolean(String key, boolean value) {
        // Writes "true" or "false", the only strings getBoolean accepts.
        put(key, String.valueOf(value));
    }

    /**
     * Associates the specified key/value pair overwriting any previous value if
     * it exists.
     *
     * @param key
     *            (e.g. "CL_MaxPort")
     * @param value
     *            new value
     */
    public final void putDouble(String key, double value) {
        put(key, String.valueOf(value));
    }

    /**
     * Associates the specified key/value pair overwriting any previous value if
     * it exists.
     *
     * @param key
     *            (e.g. "CL_MaxPort")
     * @param value
     *            new value
     */
    public final void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * Associates the specified key/value pair overwriting any previous value if
     * it exists.
     *
     * @param key
     *            (e.g. "isBlue")
     * @param value
     *            new value
     */
    public final void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Removes the mapping for the specified key.
     */
    public final void remove(String key) {
        props.remove(key);
    }
}
