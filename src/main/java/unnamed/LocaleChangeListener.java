/*
 * Callback interface whose two methods each receive the previous and the new locale.
 */
package unnamed;

import java.util.Locale;

public interface LocaleChangeListener {
	void onLocaleChanged(
			Locale oldLocale,
			Locale newLocale);
	
	void onLocaleRefreshed(
			Locale oldLocale,
			Locale newLocale);
}
