package unnamed;

import java.util.Locale;

public final class LocalizedString {

	public LocalizedString(String k, String e, String g, String f, String i, String p, String r, String s, String t) {
		key = k;
		english = e;
		german = g;
		french = f;
		italian = i;
		spanish = s;
		portuguese = p;
		russian = r;
		turkish = t;
	}

	public String getKey() {
		return key;
	}

	/************************************************************************
	 * equals
	 ************************************************************************/
	public boolean equals(Object object) {
		boolean equals = false;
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
	

	public boolean matches(String s) {
		return
			key.equalsIgnoreCase(s) || english.equalsIgnoreCase(s) || german.equalsIgnoreCase(s) || french.equalsIgnoreCase(s) || italian.equalsIgnoreCase(s) || portuguese.equalsIgnoreCase(s) || russian.equalsIgnoreCase(s) || spanish.equalsIgnoreCase(s) || turkish.equalsIgnoreCase(s);
	}
	

	public String toString() {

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
