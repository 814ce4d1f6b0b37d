package unnamed;

import java.io.File;

public abstract class ExtensionFileFilter extends FileExtensionFilter
{
    /**
     * Creates a file filter for the given extension, described by the text of the locale key.
     */
    public ExtensionFileFilter(String extension, String localeKey) {
        super(extension, localeKey);
    }

    public final boolean accept(File file)
    {
        // Null is rejected and directories are always accepted, so acceptFile only sees non-null
        // files that are not directories.
        return file != null && (file.isDirectory() || acceptFile(file));
    }

    /**
     * Determines whether the given <code>File</code> is accepted by this file
     * filter.  This method assumes the file is not <code>null</code>.
     */
    public abstract boolean acceptFile(File file);
}
