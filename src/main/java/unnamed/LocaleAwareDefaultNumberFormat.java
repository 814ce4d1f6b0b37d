package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number format that implements <code>LocaleListener</code> to set its
 * symbols from the newly changed locale.
 */
public final class LocaleAwareDefaultNumberFormat extends DefaultNumberFormat implements LocaleListener {
    public LocaleAwareDefaultNumberFormat() {
        // The registry holds listeners weakly, so this format gets locale updates only while
        // something else references it.
        LocaleListenerRegistry.getInstance().register(this);
    }

    public void changeLocale(Locale oldValue, Locale newValue) {
        setDecimalFormatSymbols(new DecimalFormatSymbols(newValue));
    }
}
