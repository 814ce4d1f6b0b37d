package unnamed;

import java.io.File;

public abstract class ExtensionFileFilter extends FileExtensionFilter
{
    /**
     * Creates a file filter with the given description and extensions.
     */
    public ExtensionFileFilter(String description, String extensions) {
        super(description, extensions);
    }

    public final boolean accept(File f)
    {
        return f != null && (f.isDirectory() || acceptFile(f));
    }

    /**
     * Determines whether the given <code>File</code> is accepted by this file
     * filter.  This method assumes the file is not <code>null</code>.
     */
    public abstract boolean acceptFile(File f);
}
