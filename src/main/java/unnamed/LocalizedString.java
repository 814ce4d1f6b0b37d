/*
 * Represents one translatable term: a key plus its text in eight languages. toString picks the
 * text for the default locale's language and falls back to English for languages not listed.
 * matches tests input against the key and every translation, ignoring case. Equality and hash code
 * use the key only.
 */
package unnamed;

import java.util.Locale;

public final class LocalizedString {

	/**
	 * Parameters come in the order english, german, french, italian, portuguese, russian, spanish,
	 * turkish; callers have to keep this order, since all are plain strings.
	 */
	public LocalizedString(String key, String english, String german, String french, String italian, String portuguese, String russian, String spanish, String turkish) {
		this.key = key;
		this.english = english;
		this.german = german;
		this.french = french;
		this.italian = italian;
		this.spanish = spanish;
		this.portuguese = portuguese;
		this.russian = russian;
		this.turkish = turkish;
	}

	public String getKey() {
		return key;
	}

	/************************************************************************
	 * equals
	 ************************************************************************/
	public boolean equals(Object object) {
		boolean equals = false;
		// A null argument leaves the initial false in place.
		if (object == null) {

		} else if (object instanceof LocalizedString) {
			LocalizedString lhs = (LocalizedString)object;
			equals = key.equals(lhs.getKey());
		} else {
			equals = false;
		}
		return equals;
	}


	/************************************************************************
	 * hashCode
	 ************************************************************************/
	public final int hashCode() {
		return key.hashCode();
	}
	

	/**
	 * Every translation has to be non-null, since equalsIgnoreCase is called on each field. A null
	 * text fails every comparison, while e.g. the German text typed in any case matches.
	 */
	public boolean matches(String text) {
		return
			key.equalsIgnoreCase(text) || english.equalsIgnoreCase(text) || german.equalsIgnoreCase(text) || french.equalsIgnoreCase(text) || italian.equalsIgnoreCase(text) || portuguese.equalsIgnoreCase(text) || russian.equalsIgnoreCase(text) || spanish.equalsIgnoreCase(text) || turkish.equalsIgnoreCase(text);
	}
	

	public String toString() {

		// Only language codes are compared, so a regional variant such as de_CH still selects the
		// German text.
		String language = Locale.getDefault().getLanguage();
		String result;
		if (language.equals(Locale.ENGLISH.getLanguage())) {
			result = english;
		} else if (language.equals(Locale.GERMAN.getLanguage())) {
			result = german;
		} else if (language.equals(Locale.FRENCH.getLanguage())) {
			result = french;
		} else if (language.equals(Locale.ITALIAN.getLanguage())) {
			result = italian;
		} else if (language.equals(LocaleListener.portuguese.getLanguage())) {
			result = portuguese;
		} else if (language.equals(LocaleListener.russian.getLanguage())) {
			result = russian;
		} else if (language.equals(LocaleListener.spanish.getLanguage())) {
			result = spanish;
		} else if (language.equals(LocaleListener.turkish.getLanguage())) {
			result = turkish;
		} else {
			result = english;
		}
		return result;
	}

	private final String key;
	private final String english;
	private final String german;
	private final String french;
	private final String italian;
	private final String portuguese;
	private final String russian;
	private final String spanish;
	private final String turkish;
}
