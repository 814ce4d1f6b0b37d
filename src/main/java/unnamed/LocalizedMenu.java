package unnamed;

import java.util.Locale;

/**
* Menu with a localized caption and mnemonic.
*/
public class LocalizedMenu extends javax.swing.JMenu
    implements LocaleListener
{

	/** Key of the localized caption. */
	private String key;

	/**
	* Creates a new empty menu.
	* @param key Key of the menu caption
	*/
	public LocalizedMenu(String key)
	{
		super();
		// The caption is set before registering, so the menu has text even if the locale never
		// changes.
		setKey(key);
		LocaleListenerRegistry.getInstance().register(this);
	}

	/**
	* Sets the menu caption to a new key and updates the
	* menu title and mnemonic.
	* @param aKey        Key naming a localized caption in the bundle file
	*/
	private void setKey(String aKey)
	{
		key = aKey;
		updateText();
	}

	/**
	* Updates the caption of this menu.
	* <ul>
	* <li>Retrieves the translation of the current key.</li>
	* <li>Computes the mnemonic index within the text.</li>
	* <li>Computes the mnemonic character.</li>
	* <li>Removes the marker.</li>
	* <li>Updates caption and mnemonic information.</li>
	* </ul>
	*/
	private void updateText()
	{
		// The index is found in the text that still holds the marker, so the mnemonic must be read
		// before the marker is removed.
		String text = LocalizedText.translate(key);
		int index = LocalizedText.findMnemonicIndex( text );
		char mnemonic = LocalizedText.getMnemonicChar( text,index );
		text = LocalizedText.removeCharAt( text,index );
		setText(text);
		setMnemonic(mnemonic);
		setDisplayedMnemonicIndex(index);
	}

	/**
	* Retranslates the menu caption.
	* @param oldLocale Former locale
	* @param newLocale Target locale
	*/
	public void changeLocale(Locale oldLocale,Locale newLocale)
	{
		updateText();
	}

}
