/*
 * Keeps a most-recent-first list of file paths and shows it as numbered menu items that open the
 * chosen file through the owning frame. addPath moves a repeated path to the front, trims the list
 * to the size limit from preferences and rebuilds the items. load and save mirror the list into
 * numbered preference keys. load sets the preferences that trimToLimit reads, so it has to run
 * before addPath.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class RecentFilesMenu extends LocalizedMenu {
    public List paths = new ArrayList();
    public Preferences preferences;

    public void addPath(String path) {
        // A repeated path is taken out and re-added at index 0, so addPath never creates a
        // duplicate.
        if (paths.contains(path)) {
            paths.remove(path);
        }
        paths.add(0, path);
        trimToLimit();
        rebuildMenu();
    }

    public void clear() {
        paths.clear();
        rebuildMenu();
    }

    /** Drops the oldest entries beyond the configured list size. */
    public void trimToLimit() {
        int limit = preferences.getInt("file.recent.size", 8);
        while (paths.size() > limit) {
            paths.remove(paths.size() - 1);
        }
    }

    public void rebuildMenu() {
        // The items are not rebuilt while the popup is showing. The list still changes, and the
        // next rebuild shows it.
        if (!super.isPopupMenuVisible()) {
            super.removeAll();
            if (paths.isEmpty()) {
                super.add(LocalizedText.stripMnemonic("file.recent.empty")).setEnabled(false);
            } else {
                String fileSeparator = System.getProperty("file.separator");
                int count = 1;
                for (String item : (List<String>) paths) {
                    String path = item;

                    if (OperatingSystem.isLinuxOrSolaris()) {
                        path = abbreviateHome(path);
                    }

                    // trim out the middle elements
                    if (path.length() > 80) {
                        int first = path.indexOf(fileSeparator);
                        if (first >= 0) {
                            int second = path.indexOf(fileSeparator, first + 1);
                            int third = path.lastIndexOf(fileSeparator);
                            if (second >= 0 && third >= 0 && second < third) {
                                path = path.substring(0, second + 1) + "..." + path.substring(third);
                            }
                        }
                    }

                    // The label shows the shortened path, but the action opens the full stored
                    // path in item.
                    super.add(new AbstractAction(count + " " + path, null) {

                        public void actionPerformed(ActionEvent e) {
                            File file = new File(item);
                            getDocument().openFile(file);
                        }
                    }).setMnemonic(String.valueOf(count).charAt(0));
                    count++;
                }
            }
        }
    }

    /**
     * Replaces a leading user.home prefix with ~. For example, with home /home/u,
     * /home/u/docs/a.txt becomes ~/docs/a.txt.
     */
    public static final String abbreviateHome(String path) {
        String homePath = System.getProperty("user.home");
        if (path.startsWith(homePath)) {
            path = "~" + path.substring(homePath.length());
        }
        return path;
    }

    public void load(Preferences prefs, boolean withStartup) {
        this.preferences = prefs;
        clear();
        // Reads slots from the highest number down to 1 and adds each one at the front, so slot 1
        // ends up first, matching the order save writes.
        for (int i = prefs.getInt("file.recent.size", 8); i >= 1; i--) {
            String itemPath = prefs.get("file.recent." + i + ".path", null);
            if (itemPath != null) {
                addPath(itemPath);
            }
        }
    }

    public void save(Preferences prefs) {
        // Writes back the current size setting, defaulting to 8 when it is absent.
        prefs.putInt("file.recent.size", prefs.getInt("file.recent.size", 8));
        int index = 1;
        for (String itemPath : (List<String>) paths) {
            prefs.put("file.recent." + (index++) + ".path", itemPath);
        }
        // Removes leftover higher-numbered entries from an earlier, longer list, stopping at the
        // first empty slot.
        while (prefs.get("file.recent." + index + ".path", null) != null) {
            prefs.remove("file.recent." + (index++) + ".path");
        }
    }

    public MainFrame document;

    public RecentFilesMenu(MainFrame document, String textKey) {
        super(textKey);
        this.document = document;
        LocaleListenerRegistry.getInstance().register(this);
    }

    public MainFrame getDocument() {
        return document;
    }

    public void changeLocale(Locale prev, Locale next) {
        super.changeLocale(prev, next);
        // Only the disabled placeholder needs relabelling. Path items show a number and a path,
        // neither of which depends on the locale.
        if (paths.isEmpty()) {
            JMenuItem item = super.getItem(0);
            if (item != null) {
                item.setText(LocalizedText.stripMnemonic("file.recent.empty"));
            }
        }
    }

}
