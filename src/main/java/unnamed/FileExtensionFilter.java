/*
 * Acts as a file-chooser filter that accepts directories, plus files whose lower-cased extension
 * is a key in its table. getDescription caches its text in fullDescription, and addExtension and
 * setBaseDescription reset that cache to null so the next call rebuilds it. Each instance
 * registers with LocaleListenerRegistry when constructed, and on a locale change it reapplies its
 * locale key so the base description is derived again.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class FileExtensionFilter extends FileFilter implements LocaleListener {
    public FileExtensionFilter() {
        this.extensions = new Hashtable();
        LocaleListenerRegistry.getInstance().register(this);
    }
    
    public FileExtensionFilter(String extension, String localeKey) {
        this();
        if (extension != null)
            addExtension(extension);
        if (localeKey != null)
            setLocaleKey(localeKey);
    }

    

    /**
     * Null files are rejected and directories always pass; a file passes only when getExtension
     * finds an extension that is present as a key in the table.
     */
    public boolean accept(File file) {
        if (file != null) {
            if (file.isDirectory())
                return true;

            String extension = getExtension(file);
            if (extension != null && extensions.get(getExtension(file)) != null)
                return true;
        };

        return false;
    }

    /**
     * Returns the text after the last dot, lower-cased with the English locale. It returns null
     * when the dot is first or last or missing, e.g. "Log.TXT" gives "txt" while ".profile" and
     * "name." give null.
     */
    public String getExtension(File file) {
        if (file != null) {
            String filename = file.getName();
            int dotIndex = filename.lastIndexOf('.');
            if (dotIndex > 0 && dotIndex < filename.length() - 1)
                return filename.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
        }
        return null;
    } 

    

    public final void addExtension(String extension) {
        if (extensions == null)
            extensions = new Hashtable(5);
        // Keys are lower-cased the same way as getExtension, so matching ignores case; the stored
        // value only marks presence.
        extensions.put(extension.toLowerCase(Locale.ENGLISH), this);
        fullDescription = null;
    }

    public String getDescription() {
        if (fullDescription == null)
            if (baseDescription == null || isAcceptAllDirectories()) {
                fullDescription = baseDescription == null ? "(" : baseDescription + " (";
                Enumeration extensionsEnum = extensions.keys();
                if (extensionsEnum.hasMoreElements()) {
                    fullDescription = fullDescription + "." + extensionsEnum.nextElement();
                    while (extensionsEnum.hasMoreElements())
                        fullDescription = fullDescription + ", " + extensionsEnum.nextElement();
                }
                fullDescription = fullDescription + ")";
            } else {
                fullDescription = baseDescription;
            }
        return fullDescription;
    }

    

    public final void setBaseDescription(String description) {
        baseDescription = description;
        fullDescription = null;
    }

    

    public boolean isAcceptAllDirectories() {
        return acceptAllDirectories;
    }


    

    private Hashtable extensions;
    private String baseDescription;
    private String fullDescription;
    private boolean acceptAllDirectories;

    public String localeKey;

	public final void setLocaleKey(String localeKey) {
		this.localeKey = localeKey;
		// The result of stripMnemonic becomes the base description, which also clears the cached
		// full description.
		setBaseDescription(LocalizedText.stripMnemonic(localeKey));
	}

	public void changeLocale(Locale oldLocale, Locale newLocale) {
		setLocaleKey(localeKey);
	}
    

    {
        // Instance initializers run before each constructor body, so the constructor's new
        // Hashtable replaces this null, and acceptAllDirectories starts out true.
        this.extensions = null;
        this.baseDescription = null;
        this.fullDescription = null;
        this.acceptAllDirectories = true;
    }
}
