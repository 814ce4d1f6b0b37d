/*
 * Provides a left-aligned, transparent check box whose text comes from translating a key. The
 * mnemonic marker is removed from the text and used both as the mnemonic and as the underlined
 * index. It re-translates after every locale change reported by the registry, and after each text
 * change or setBounds it resizes to its preferred size while keeping its position.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.help.CSH;
import javax.swing.JCheckBox;

public final class LocalizedCheckBox extends JCheckBox implements LocaleListener {

	public LocalizedCheckBox() {
		this("empty", null);
	}
	

		public LocalizedCheckBox(String key, String helpId) {
		super();
		setAlignmentX(LEFT_ALIGNMENT);
		setOpaque(false);
		setKey(key);
		if (helpId != null)
			CSH.setHelpIDString(this, helpId);
		LocaleListenerRegistry.getInstance().register(this);
	}
	

	

	public void setKey(String key) {
		this.key = key;
		updateText();
	}
	

	public String getKey() {
		return key;
	}
	

	public void updateText() {
		String text = LocalizedText.translate(getKey());
		int index = LocalizedText.findMnemonicIndex(text);
		char mnemonic = LocalizedText.getMnemonicChar(text, index);
		setText(LocalizedText.removeCharAt(text, index));
		setMnemonic(mnemonic);
		setDisplayedMnemonicIndex(index);
		fitToText();
	}
	

	public void changeLocale(Locale oldLocale, Locale newLocale) {
		updateText();
	}
	

	/************************************************************************
	 * setBounds
	 ************************************************************************/
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Whatever width and height were passed in are replaced by the preferred size, so a layout
		// cannot stretch or shrink the box.
		fitToText();
	}


	/*************************************************************************
	 * fitToText
	 *************************************************************************/
	public void fitToText() {
		Rectangle bounds = getBounds();
		Dimension prefSize = getPreferredSize();
		bounds.width = prefSize.width;
		bounds.height = prefSize.height;
		// Calls super.setBounds directly, because this class's setBounds calls fitToText and would
		// recurse without end.
		super.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	private String key;
}
