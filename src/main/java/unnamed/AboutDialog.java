package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.util.Locale;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

/**
 * Standard About dialogue box.
 */
public final class AboutDialog extends ButtonDialog
{
	//~ Instance fields ...................................................................................................

	// Available UI components.

	private JTabbedPane tabbedPane;
	/**
	 * Created in buildDialog; setLicensee and setStation forward to it, so they need the dialog
	 * built first.
	 */
	private AboutSplashPanel splashPanel;
	private AboutPanel copyrightPanel;
	private SystemInfoPanel systemInfoPanel;

	//~ Constructors ......................................................................................................

	/**
	 * Constructs an about dialogue box for the specified parent.
	 */
	public AboutDialog(MainFrame owner)
	{
		super(owner, "application.title", true);
	}

	//~ Methods ...........................................................................................................

	/**
	 * Returns the help ID for this dialogue box.
	 */
	public String getHelpId()
	{
		return "csh.dialog.about";
	}

	/**
	 * Show the splash tab.
	 */
	public void selectSplashTab()
	{
		tabbedPane.setSelectedComponent(splashPanel);
	}

	public void buildDialog()
	{
		// The inherited build runs first; the lines below then hide its button panel and buttons,
		// so the tab pane is the only visible content.
		super.buildDialog();

		CSH.setHelpIDString(getContentPane(), "csh.dialog.about");
		buttonPanel.setVisible(false);

		// Create the panels.

		splashPanel = new AboutSplashPanel(getHost(), false);
		Dimension prefSize = new Dimension(398, 298);

		// Minimum, maximum and preferred sizes are all pinned to 398 by 298, so each tab keeps the
		// same size whatever the layout asks for.
		splashPanel.setMinimumSize(prefSize);
		splashPanel.setMaximumSize(prefSize);
		splashPanel.setPreferredSize(prefSize);

		prefSize = new Dimension(398, 298);

		MatteBorder matteBorder =
			BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control"));

		copyrightPanel = new AboutPanel(this);
		copyrightPanel.setMinimumSize(prefSize);
		copyrightPanel.setMaximumSize(prefSize);
		copyrightPanel.setPreferredSize(prefSize);
		copyrightPanel.setBorder(matteBorder);

		systemInfoPanel = new SystemInfoPanel();
		systemInfoPanel.setMinimumSize(prefSize);
		systemInfoPanel.setMaximumSize(prefSize);
		systemInfoPanel.setPreferredSize(prefSize);
		systemInfoPanel.setBorder(matteBorder);

		tabbedPane = new JTabbedPane();
		tabbedPane.setFocusable(true);

		tabbedPane.add(LocalizedText.stripMnemonic("about.splashscreen"), splashPanel);
		tabbedPane.add(LocalizedText.stripMnemonic("about.copyright.tab.title"), copyrightPanel);
		// Container.add returns the component it added, so the key listener goes on
		// systemInfoPanel itself, not on the tab pane.
		tabbedPane.add(LocalizedText.stripMnemonic("about.systeminfo"), systemInfoPanel)
			.addKeyListener(systemInfoPanel.getKeyListener());

		super.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		okButton.setVisible(false);
		cancelButton.setVisible(false);
		helpButton.setVisible(false);

		// Packing after the tabs are added sizes the dialog to the pinned panel sizes, and making
		// it non-resizable keeps that size.
		this.pack();
		this.setResizable(false);
	}

	/**
	 * Overridden to align the dialogue box relative to its owner.
	 */
	public void centerOnOwner()
	{
		Dimension dlgSize = this.getSize();
		Window owner = getOwner();
		Dimension ownerSize = owner.getSize();
		Point loc = owner.getLocation();

		// The bottom edge always lands 150 pixels below the owner's centre, since top = centre -
		// 150 - (height - 300). A 300-pixel dialog is therefore centred, while a 340-pixel one
		// starts 190 above the centre and grows upward.
		this.setLocation(
			loc.x + (ownerSize.width / 2) - (dlgSize.width / 2),
			loc.y + (ownerSize.height / 2) - 150 - (dlgSize.height - 300));
	}

	public void initContent()
	{
	}

	public void changeLocale(Locale oldLocale, Locale newLocale)
	{
		super.changeLocale(oldLocale, newLocale);

		// Tabs are found by component rather than by fixed index, so each title follows its panel
		// wherever it sits.
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(splashPanel),
			LocalizedText.stripMnemonic("about.splashscreen"));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(copyrightPanel),
			LocalizedText.stripMnemonic("about.copyright.tab.title"));
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(systemInfoPanel),
			LocalizedText.stripMnemonic("about.systeminfo"));
	}

	/**
	 * Set the licensee to be displayed.
	 */
	public void setLicensee(License licensee)
	{
		splashPanel.setLicensee(licensee);
	}

	/**
	 * Set the station to be displayed.
	 */
	public void setStation(TrialStore station)
	{
		splashPanel.setStation(station);
	}
}
