package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.help.CSH;
import javax.swing.JTabbedPane;

/**
 * Tabs are added by subclasses to the pane that buildDialog creates; onListsChanged requires every
 * tab to be a ListsListener.
 */
public abstract class PropertiesDialogBase extends ButtonDialog
                                    implements ListsListener
{
    public PropertiesDialogBase(MainFrame owner) {
        super(owner, "file.properties", true);
    }

	@Override
	public String getHelpId()
    {
        return "csh.dialog.properties";
    }

    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    /**
     * Builds the dialog and places a tabbed pane in the centre of its
     * content pane.
     */
	@Override
	public void buildDialog()
    {
        super.buildDialog();

        CSH.setHelpIDString(getContentPane(), "csh.dialog.properties");

        // The pane is created only here, so getTabbedPane returns null until buildDialog has run.
        tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        pack();
        // This comes after pack, so the fixed size replaces the packed size.
        setSize(367, 443);
        setResizable(false);
    }

    /**
     * Passes the given lists on to every tab of the dialog.
     *
     * @param files first list
     * @param data second list
     */
    public void onListsChanged(List files, List data)
    {
        // Every tab must implement ListsListener. Any other component in the pane makes the cast
        // throw ClassCastException.
        int tabCount     = getTabbedPane().getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            ((ListsListener)getTabbedPane().getComponentAt(i)).onListsChanged(files, data);
        }
    }

    public JTabbedPane tabbedPane;
}
