package unnamed;

/**
 * Platform-specific application setup.
 */
public final class ResourceCache
{
	//~ Constructors ......................................................................................................

	/**
	 * Private constructor prevents instances.
	 */
	private ResourceCache()
	{
	}

	//~ Methods ...........................................................................................................

	/**
	 * Sets the about name for Macintosh systems.
	 */
	public static void applyMacAboutName()
	{
		if (OperatingSystem.isMac())
		{
			String productName = LocalizedText.translate("application.title");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", productName);
		}
	}
}
