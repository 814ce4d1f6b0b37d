/*
 * Shows the translation of its key and refreshes it, together with its own locale, on every locale
 * change from the registry. With mnemonics enabled, which is the default, the marker character is
 * taken out of the text and becomes the displayed mnemonic and its index. With mnemonics disabled,
 * the translated text is shown unchanged.
 */
package unnamed;

import java.util.Locale;

import javax.help.CSH;
import javax.swing.JLabel;

public class LocalizedLabel
	extends JLabel implements LocaleListener {

	public LocalizedLabel() {
		this("", null, LEFT);
	}

	public LocalizedLabel(String key, String helpId) {
		this(key, helpId, LEFT);
	}

	public LocalizedLabel(String key, String helpId, int alignment) {
		this(key, helpId, alignment, true);
	}

	public LocalizedLabel(String key, String helpId, int alignment, boolean mnemonicEnabled) {
		super();
		// Assigned before setKey, because updateText reads this flag when the text is first set.
		this.mnemonicEnabled = mnemonicEnabled;
		setAlignmentX(LEFT_ALIGNMENT);
		setHorizontalAlignment(alignment);
		setKey(key);
		if (helpId != null)
			CSH.setHelpIDString(this, helpId);
		LocaleListenerRegistry.getInstance().register(this);
	}
	

	public final boolean isMnemonicEnabled() {
		return mnemonicEnabled;
	}
	

	public final void setKey(String key) {
		this.key = key;
		updateText();
	}
	

	public final String getKey() {
		return key;
	}
	

	private void updateText() {
		String text = LocalizedText.translate(getKey());
		if (isMnemonicEnabled()) {
			int index = LocalizedText.findMnemonicIndex(text);
			char mnemonic = LocalizedText.getMnemonicChar(text, index);
			setText(LocalizedText.removeCharAt(text, index));
			setDisplayedMnemonic(mnemonic);
			setDisplayedMnemonicIndex(index);
		} else {
			setText(text);
		}
	}
	

	public final void changeLocale(Locale oldLocale, Locale newLocale) {
		// Updating the component locale before the text keeps both in step with the new locale.
		setLocale(newLocale);
		updateText();
	}
	

	private String key;
	private boolean mnemonicEnabled;
}
