package unnamed;

import java.util.Locale;

/**
 * Interface for classes that should be notified of changes in the locale.
 */
public interface LocaleListener {

    public static final Locale estonian = new Locale ("et", "");
    public static final Locale portuguese = new Locale ("pt", "");
    public static final Locale russian = new Locale ("ru", "");
    public static final Locale spanish = new Locale ("es", "");
    public static final Locale turkish = new Locale ("tr", "");

    /**
     * Allows components to re-localize strings when locale changes.
     */
    public void changeLocale (final Locale prev, final Locale curr);
}
