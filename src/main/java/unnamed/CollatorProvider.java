/*
 * Holds one shared Collator for the default locale and rebuilds it when the locale listener
 * registry reports a change.
 */
package unnamed;

import java.text.Collator;
import java.util.Locale;

public final class CollatorProvider implements LocaleListener {

	public CollatorProvider() {
		changeLocale(null, Locale.getDefault());
		LocaleListenerRegistry.getInstance().register(this);
	}

	private static final CollatorProvider INSTANCE = new CollatorProvider();

	public static final Collator getCollator() {
		return INSTANCE.collator;
	}

	public final void changeLocale(Locale oldLocale, Locale newLocale) {
		// Uses Locale.getDefault() rather than either argument, so the collator always follows the
		// JVM default.
		collator = Collator.getInstance(Locale.getDefault());
	}

	private Collator collator;
}
