package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A localizable NumberFormat.
 *
 */
public class LocalizedStatFormat extends StatFormat implements LocaleListener {
    // Constructors -----------------------------------------------------------

    /**
     * Constructs a StatFormat and registers it for locale change notifications.
     */
    public LocalizedStatFormat() {
        // Registers on construction, so the shared instance follows later locale changes.
        LocaleListenerRegistry.getInstance().register(this);
    }

    // LocaleListener ---------------------------------------------------------

    /**
     * Loads this format with the decimal format symbols of the new locale.
     */
    public void changeLocale(Locale oldLocale, Locale newLocale) {
        // Only the symbols change; the pattern set by StatFormat is kept.
        setDecimalFormatSymbols(new DecimalFormatSymbols(newLocale));
    }

}
