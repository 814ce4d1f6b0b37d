/*
 * Provides a properties dialog with General and Statistics tabs and only a close button. It adds
 * an HFCC tab holding an InfoPanel while the first data item is an HfccSchedule, and removes that
 * tab otherwise. buildDialog creates the panels, so it has to run before onListsChanged or
 * changeLocale use them.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

public final class PropertiesDialog extends PropertiesDialogBase {
	public PropertiesDialog(MainWindow window) {
		super(window);
	}

	public void onListsChanged(List files, List data) {
		super.onListsChanged(files, data);

		// data needs at least one item here, since get(0) throws on an empty list.
		Object object = data.get(0);
		if (object instanceof HfccSchedule) {
			ListsListener listener = (ListsListener)getInfoPanel();
			listener.onListsChanged(files, data);
			// The index check keeps repeated schedule updates from adding the HFCC tab a second
			// time.
			if (getTabbedPane().indexOfComponent(getInfoPanel()) == -1) {
				getTabbedPane().add("HFCC", getInfoPanel());
			}
		} else {
			getTabbedPane().remove(getInfoPanel());
		}
	}
	
	public void createActions() {
		super.createActions();
		cancelAction.setKey("close");
	}

	public void initContent() {
	}

	private JPanel getInfoPanel() {
		return infoPanel;
	}
	
	
	public void buildDialog() {
		super.buildDialog();

		okButton.setVisible(false);

		generalPanel = new GeneralPanel();
		statisticsPanel = new StatisticsPanel();
		infoPanel = new InfoPanel();

		tabbedPane.add(LocalizedText.stripMnemonic("properties.general"), generalPanel);
		tabbedPane.add(LocalizedText.stripMnemonic("properties.statistics"), statisticsPanel);
	}
	

	public void changeLocale(Locale oldLocale, Locale newLocale) {
		super.changeLocale(oldLocale, newLocale);

		// Only the two fixed tabs are retitled; the HFCC tab keeps the same title in every locale.
		getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(generalPanel), LocalizedText.stripMnemonic("properties.general"));
		getTabbedPane().setTitleAt(getTabbedPane().indexOfComponent(statisticsPanel), LocalizedText.stripMnemonic("properties.statistics"));
	}
	
	
	private JPanel generalPanel;
	private JPanel statisticsPanel;
	private JPanel infoPanel;
}
