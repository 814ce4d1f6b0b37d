package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message utility
 */
public final class LocalizedText {
    private LocalizedText() {
    }

    /**
     * The message bundle
     */
    private static ResourceBundle bundle;

    /**
     * Get message bundle
     *
     * @param force force reload
     */
    private static void loadBundle(boolean force) {
        if ((bundle == null) || force) {
            bundle = ResourceBundle.getBundle("resources.messages.Messages", Locale.getDefault(), ClassLoaderHolder.getLoader());
        }
    }

    /**
     * Get translated string by key
     *
     * @param key string to translate
     * @return translated or original string (if missing in resources)
     */
    public static String translate(String key) {
        loadBundle(false);
        try {
            return bundle.getString(key);
        } catch (MissingResourceException ignore) {
            return key;
        }
    }

    /**
     * Find index of mnemonic in string
     *
     * @param text string to search
     * @return index of mnemonic marker, or -1
     */
    public static int findMnemonicIndex(String text) {
        return text.indexOf('&');
    }

    /**
     * Get mnemonic character
     *
     * @param text  string which contains mnemonic
     * @param index index of position in the translated text
     * @return mnemonic character, or '\uffff' if there is none
     */
    public static char getMnemonicChar(String text, int index) {
        return (index == -1) ? '\uffff' : text.charAt(index + 1);
    }

    /**
     * Get translated mnemonic string
     *
     * @param text string to translate
     * @return translated string
     */
    public static String stripMnemonic(String text) {
        String translated = translate(text);
        return removeCharAt(translated, findMnemonicIndex(translated));
    }

    /**
     * Remove character at position
     *
     * @param text  string to change
     * @param index position which will be removed
     * @return string without character
     */
    public static String removeCharAt(String text, int index) {
        if (index == -1) {
            return text;
        }
        return index == 0 ?
                text.substring(1) :
                text.substring(0, index) + text.substring(index + 1);
    }

    /**
     * Force reload message bundle
     */
    public static void reloadBundle() {
        loadBundle(true);
    }
}
