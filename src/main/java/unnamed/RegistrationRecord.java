/*
 * Each setter writes both preference nodes, while each getter reads only one, so a caller can
 * compare the stored and recorded copies of first use (key k1), last use (k2) and launch count
 * (k4). Dates are kept as millisecond strings. Call refresh before reading to pick up changes in
 * the backing store, and flush after setting to commit them.
 */
package unnamed;

import java.util.Date;
import java.util.prefs.BackingStoreException;

/**
 * Keeps a copy of the trial bookkeeping data (first use, last use and launch
 * count) in two user preference nodes, the "stored" and the "recorded" one
 * (the registry on Windows). Never throws: a value that cannot be read is
 * absent.
 */
public final class RegistrationRecord {

    private final java.util.prefs.Preferences stored;
    private final java.util.prefs.Preferences recorded;

    public RegistrationRecord(final String storeKey) {
        stored = node("unnamed", storeKey);
        recorded = node("garvolia", storeKey);
    }

    /**
     * A node that cannot be opened leaves its field null, and every later access checks for null
     * and skips that node.
     */
    private static java.util.prefs.Preferences node(final String path, final String storeKey) {
        try {
            return java.util.prefs.Preferences.userRoot().node(path).node(storeKey);
        } catch (final RuntimeException re) {
            return null;
        }
    }

    // re-reads both nodes from their backing store
    public void refresh() {
        sync(stored);
        sync(recorded);
    }

    public Date getStoredFirstUse() {
        return getDate(stored, "k1");
    }

    public Date getRecordedFirstUse() {
        return getDate(recorded, "k1");
    }

    public Date getStoredLastUse() {
        return getDate(stored, "k2");
    }

    public Date getRecordedLastUse() {
        return getDate(recorded, "k2");
    }

    public int getStoredLaunches() {
        return getCount(stored);
    }

    public int getRecordedLaunches() {
        return getCount(recorded);
    }

    public void setFirstUse(final Date date) {
        // The date must not be null, because getTime runs outside the try in put.
        put("k1", String.valueOf(date.getTime()));
    }

    public void setLastUse(final Date date) {
        put("k2", String.valueOf(date.getTime()));
    }

    public void setLaunchCount(final int count) {
        // The count is stored as text, which getInt reads back as an int.
        put("k4", String.valueOf(count));
    }

    // commits both nodes to their backing store
    public void flush() {
        try {
            if (stored != null) {
                // Both flushes share one try, so if the stored node fails, the recorded one is not
                // flushed.
                stored.flush();
            }
            if (recorded != null) {
                recorded.flush();
            }
        } catch (final BackingStoreException bse) {
        } catch (final RuntimeException re) {
        }
    }

    private static void sync(final java.util.prefs.Preferences node) {
        try {
            if (node != null) {
                node.sync();
            }
        } catch (final BackingStoreException bse) {
        } catch (final RuntimeException re) {
        }
    }

    private static Date getDate(final java.util.prefs.Preferences node, final String key) {
        try {
            if (node != null) {
                final String time = node.get(key, null);
                if (time != null) {
                    // A malformed value makes parseLong throw NumberFormatException, which is
                    // caught below, so the getter returns null; "1000" gives one second after the
                    // epoch.
                    return new Date(Long.parseLong(time));
                }
            }
        } catch (final RuntimeException re) {
        }
        return null;
    }

    private static int getCount(final java.util.prefs.Preferences node) {
        try {
            if (node != null) {
                // getInt gives 0 when the key is absent or its text is not an integer.
                return node.getInt("k4", 0);
            }
        } catch (final RuntimeException re) {
        }
        return 0;
    }

    private void put(final String key, final String value) {
        try {
            if (stored != null) {
                // A failure writing the stored node also skips the recorded one.
                stored.put(key, value);
            }
            if (recorded != null) {
                recorded.put(key, value);
            }
        } catch (final RuntimeException re) {
        }
    }
}
