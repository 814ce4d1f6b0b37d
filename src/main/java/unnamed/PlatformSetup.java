package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * Platform-specific application setup.
 */
public final class PlatformSetup
{
	//~ Constructors ......................................................................................................

	/**
	 * Private constructor prevents instances.
	 */
	private PlatformSetup()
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
			// The name is translated before it is set, so it follows the current text bundle; on
			// other systems nothing is set.
			String productName = LocalizedText.translate("application.title");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", productName);
		}
	}

	/**
	 * Resets the locale-dependent setup after the text bundle was reloaded:
	 * the locale of new Swing components and the about name.
	 */
	public static void applyLocale()
	{
		// JComponent takes its locale when it is constructed, so only components created after
		// this call get the new locale.
		JComponent.setDefaultLocale(Locale.getDefault());
		applyMacAboutName();
	}
}
