package unnamed;

import java.util.Locale;

/**
* Dialog for making settings to the program.
*/
public abstract class OptionsPaneBase extends ButtonDialog
{

	/** The tabbed pane containing all the controls. */
	public javax.swing.JTabbedPane tabs;

    /** Container of 'User Information' tab. */
    public javax.swing.JPanel userInfoPanel;
        
	/** Container of the 'General' tab pane. */
	public javax.swing.JPanel generalPanel;

	/** Controls within the 'General Options' tab pane. */
	public GeneralOptionsPanel generalOptions;

	/** Container of 'View Options'. */
	public javax.swing.JPanel viewPanel;

	/** Container of 'Print Options' tab. */
	public javax.swing.JPanel printPanel;

	/** Additional controls for the print pane. */
	public PrintOptionsPanel printOptions;

	/**
	* Creates a new modal settings dialog.
	* @param owner Main frame of the application
	*/
	public OptionsPaneBase(MainFrame owner)
	{
		super(owner, "options.dialog.title", true);
	}

	/**
	* Retrieves the help ID of this dialog.
	* @return ID of the dialog's topic in the help map
	*/
	public String getHelpId()
	{
		return "csh.dialog.options";
	}

	/**
	* Builds the dialog contents and the tabbed pane
	* with its option panels.
	*/
	public void buildDialog()
	{
		super.buildDialog();
    
		userInfoPanel = new javax.swing.JPanel();
        userInfoPanel.setLayout(new javax.swing.BoxLayout(userInfoPanel, javax.swing.BoxLayout.Y_AXIS));
    
		generalPanel = new javax.swing.JPanel();
		generalPanel.setLayout(new java.awt.BorderLayout());
		generalOptions = new GeneralOptionsPanel();
		generalPanel.add(generalOptions, java.awt.BorderLayout.CENTER);

		viewPanel = new javax.swing.JPanel();

		printPanel = new javax.swing.JPanel();
		printPanel.setLayout(new java.awt.BorderLayout());
		printOptions = new PrintOptionsPanel();
		printPanel.add( printOptions,java.awt.BorderLayout.CENTER);

		tabs = new javax.swing.JTabbedPane();
		// The add order fixes the indices used by selectTab: general 0, view 1, user information
		// 2, print 3.
		tabs.add( LocalizedText.stripMnemonic( "options.general" ), generalPanel );
		tabs.add( LocalizedText.stripMnemonic( "options.view" ), viewPanel );
        tabs.add( LocalizedText.stripMnemonic( "options.userinfo" ), userInfoPanel);
		tabs.add( LocalizedText.stripMnemonic( "options.print" ), printPanel );
		super.getContentPane().add(tabs, java.awt.BorderLayout.CENTER);

		super.pack();
		// Runs after pack() so the fixed 406 by 452 size replaces the packed size, and the dialog
		// cannot be resized away from it.
		super.setSize(406, 452);
		super.setResizable(false);
	}

	/**
	* Sets the selection of a tab.
	* @param tabIndex Index of a tab. If the index is -1 then no selection will be performed.
	*/
	public void selectTab(int tabIndex)
	{
		// Any other index outside 0 to 3 makes JTabbedPane throw IndexOutOfBoundsException.
		if ( tabIndex != -1 )
			tabs.setSelectedIndex( tabIndex );
	}

	/**
	* Loads settings from the user preferences into the option panels.
	* @param prefs  Current user settings
	* @param reset  Passed on to the option panels
	*/
	public void loadPreferences( Preferences prefs,boolean reset )
	{
		generalOptions.loadPreferences( prefs,reset );
		printOptions.loadFrom( prefs,reset );
	}

	/**
	* Saves values of user preference-related controls to the
	* given user settings.
	* @param prefs  User settings to set the new settings into
	*/
	public void savePreferences(Preferences prefs)
	{
		printOptions.saveTo( prefs );
		generalOptions.savePreferences( prefs );
	}

	/**
	* Retranslates this dialog.
	* Updates the tab pane captions.
	* @param oldLocale Former locale
	* @param newLocale Target locale
	*/
	public void changeLocale(Locale oldLocale, Locale newLocale)
	{
		super.changeLocale(oldLocale, newLocale);
		// Tabs are looked up by panel rather than by fixed index, so reordering the adds in
		// buildDialog keeps the titles right. buildDialog must have run first, because tabs is
		// null until then. A panel missing from tabs gives index -1, which setTitleAt rejects with
		// IndexOutOfBoundsException.
		tabs.setTitleAt(tabs.indexOfComponent(generalPanel),
			LocalizedText.stripMnemonic("options.general"));
		tabs.setTitleAt(tabs.indexOfComponent(viewPanel),
			LocalizedText.stripMnemonic("options.view"));
		tabs.setTitleAt(tabs.indexOfComponent(userInfoPanel),
			LocalizedText.stripMnemonic("options.userinfo"));
		tabs.setTitleAt(tabs.indexOfComponent(printPanel),
			LocalizedText.stripMnemonic("options.print"));
	}

}
