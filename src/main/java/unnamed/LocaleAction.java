/*
 * A language-switch action whose text key and image both derive from the locale's language code.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Locale;

public class LocaleAction
extends LocalizedAction {
	public Locale locale;

	public LocaleAction(Application application, Locale locale) {
		// For Locale.FRENCH this gives the key "language.fr" and the image
		// "resources/images/fr.gif".
		super("language." + locale.getLanguage()
				, "resources/images/" + locale.getLanguage() + ".gif");
		this.application = application;
		this.locale = locale;
	}

	private final Application application;

	public Locale getLocale() {
		return locale;
	}

	public void actionPerformed(ActionEvent event) {
		application.changeLanguageIfDifferent(getLocale());
	}
}
