package unnamed;

import java.text.BreakIterator;
import java.util.Locale;

public final class LineBreakProvider implements LocaleListener {

	public LineBreakProvider() {
		changeLocale(null, Locale.getDefault());
		LocaleListenerRegistry.getInstance().register(this);
	}

	/**
	 * Created when the class loads and registered for locale changes, so getLineBreaker() follows
	 * the current locale.
	 */
	private static final LineBreakProvider INSTANCE = new LineBreakProvider();

	public static final BreakIterator getLineBreaker() {
		return INSTANCE.lineBreaker;
	}

	public final void changeLocale(Locale oldLocale, Locale newLocale) {
		// Reads the current default locale; the arguments are not consulted.
		lineBreaker = BreakIterator.getLineInstance(Locale.getDefault());
	}

	private BreakIterator lineBreaker;
}
