/*
 * Swing action whose display name and mnemonic come from a translation key and refresh whenever
 * the locale changes. Construction stores the icon, sets the key (which derives the text at once)
 * and registers the action with the locale listener registry. The registry's changeLocale callback
 * re-runs the same text derivation, so the name and mnemonic follow the current locale.
 */
package unnamed;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action whose name and mnemonic can be localized.
 *
 */
public abstract class LocalizedAction extends AbstractAction implements LocaleListener {
    // Fields -----------------------------------------------------------------

    private String key;

    // Constructors -----------------------------------------------------------

    public LocalizedAction(String key, String icon) {
        this(key, Icons.loadIcon(icon));
    }

    /**
     * Setting the key before registering means the action already has text before any locale
     * callback can arrive.
     */
    public LocalizedAction(String key, Icon icon) {
        putValue(AbstractAction.SMALL_ICON, icon);
        setKey(key);
        LocaleListenerRegistry.getInstance().register(this);
    }

    // Properties -------------------------------------------------------------

    public final void setKey(String newKey) {
        key = newKey;
        updateText();
    }

    public String getKey() {
        return key;
    }

    // Text -------------------------------------------------------------------

    private void updateText() {
        String localizedNameWithMnemonic = LocalizedText.translate(getKey());
        int mnemonicIndex = LocalizedText.findMnemonicIndex(localizedNameWithMnemonic);
        char mnemonicChar = LocalizedText.getMnemonicChar(localizedNameWithMnemonic, mnemonicIndex);
        String localizedName = LocalizedText.removeCharAt(localizedNameWithMnemonic, mnemonicIndex);
        putValue(Action.NAME, localizedName);
        // Upper-casing is needed because Swing treats MNEMONIC_KEY as a virtual key code, and
        // letter key codes match the upper-case characters.
        putValue(Action.MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonicChar)));
        putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, new Integer(mnemonicIndex));
    }

    // ListenerRegistry -------------------------------------------------------

    public void changeLocale(Locale previousLocale, Locale currentLocale) {
        updateText();
    }

}
