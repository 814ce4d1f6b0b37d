/*
 * A DegreeFormat that registers itself for locale changes when built, then replaces its decimal
 * symbols with those of each new locale.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class LocaleAwareDegreeFormat extends DegreeFormat
        implements LocaleListener {

    public LocaleAwareDegreeFormat() {
        super();
        LocaleListenerRegistry.getInstance().register(this);
    }

    public void changeLocale(Locale oldLocale, Locale newLocale) {
        setDecimalFormatSymbols(new DecimalFormatSymbols(newLocale));
    }

}
