/*
 * Shows every Java system property as a read-only two-column table sorted by key. A button and a
 * Ctrl+C key handler both copy the whole table to the system clipboard as tab-separated text. The
 * panel registers for locale changes so the column headers are localized again. Property values
 * are read once while the panel is built and are not refreshed afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class SystemInfoPanel extends JPanel implements LocaleListener {
    private JTable infoTable;
    private KeyListener keyListener;

    public SystemInfoPanel() {
        buildUi();
        LocaleListenerRegistry.getInstance().register(this);
    }

    private void buildUi() {
        CSH.setHelpIDString(this, "csh.dialog.about.systeminfo");
        Vector rows = new Vector();
        ArrayList keys = new ArrayList();
        Properties properties = System.getProperties();
        for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            keys.add(key);
        }
        // Keys are ordered by a Collator for the default locale, so the order follows that
        // locale's collation rules rather than raw character values.
        Collections.sort(keys, Collator.getInstance());
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String)it.next();
            Vector row = new Vector();
            row.add(key);
            row.add(System.getProperty(key));
            rows.add(row);
        }
        Vector columns = new Vector();
        // These keys are only the initial column names; updateColumnHeaders replaces the header
        // texts as soon as the table exists.
        columns.add("about.systeminfo.column.variable");
        columns.add("about.systeminfo.column.value");
        // No cell is ever editable, so the table only displays and copies the snapshot.
        infoTable = new JTable(rows, columns) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        DragEnabler.enableDrag(infoTable);
        infoTable.setColumnSelectionAllowed(false);
        infoTable.setRowSelectionAllowed(false);
        // With auto-resize off, both columns keep their 200-pixel preferred widths, and the scroll
        // pane scrolls sideways when values are longer.
        infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        updateColumnHeaders();
        TableColumnModel colModel = infoTable.getColumnModel();
        colModel.getColumn(0).setPreferredWidth(200);
        colModel.getColumn(1).setPreferredWidth(200);
        // The cast expects the header's default renderer to be a DefaultTableCellRenderer; the
        // alignment, border, icon and gap set here apply to every header cell that uses it.
        DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer)infoTable.getTableHeader().getDefaultRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        headerRenderer.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        headerRenderer.setIcon(Icons.loadIcon("resources/images/Empty1.gif"));
        headerRenderer.setIconTextGap(2);
        JScrollPane scrollPane = new JScrollPane(infoTable, OperatingSystem.adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED),
                OperatingSystem.adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        CSH.setHelpIDString(scrollPane, "csh.dialog.about.systeminfo.table");
        scrollPane.setAlignmentX(Component.RIGHT_ALIGNMENT);
        CopyAction copyAction = new CopyAction(this, "edit.copy.toclipboard", Icons.copyIcon);
        JButton copyButton = new JButton(copyAction);
        CSH.setHelpIDString(copyButton, "csh.dialog.about.systeminfo.copy");
        copyButton.setMinimumSize(new Dimension(0, 23));
        copyButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        copyButton.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), copyButton.getBorder()));
        // The table and the copy button share this listener, so Ctrl+C works with focus on either.
        // AWT reports VK_UNDEFINED as the key code of typed events, so the copy is started from
        // keyPressed.
        keyListener = new KeyListener() {
            public void keyTyped(KeyEvent e) {
                handleKeyEvent(e);
            }

            public void keyPressed(KeyEvent e) {
                handleKeyEvent(e);
            }

            public void keyReleased(KeyEvent e) {
            }

            public void handleKeyEvent(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
                    copyToClipboard();
                }
            }
        };
        infoTable.addKeyListener(keyListener);
        copyButton.addKeyListener(keyListener);
        super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        super.add(scrollPane);
        super.add(copyButton);
    }

    /**
     * Returns the same listener attached to the table and the button, letting other components
     * reuse the Ctrl+C handling.
     */
    public KeyListener getKeyListener() {
        return keyListener;
    }

    /**
     * Builds one line per row, with cells joined by tabs and a newline after every row, including
     * the last; rows "a","1" and "b","2" give "a\t1\nb\t2\n".
     */
    public void copyToClipboard() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < infoTable.getRowCount(); i++) {
            for (int j = 0; j < infoTable.getColumnCount(); j++) {
                Object value = infoTable.getValueAt(i, j);
                text.append(value);
                if (j != infoTable.getColumnCount() - 1) {
                    text.append('\t');
                }
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        // If the clipboard cannot be taken at the moment, setContents throws IllegalStateException
        // and the copy is dropped without notice.
        try {
            clipboard.setContents(selection, null);
        } catch (IllegalStateException e) {
            // clipboard currently unavailable
        }
    }

    public void changeLocale(Locale oldLocale, Locale newLocale) {
        updateColumnHeaders();
    }

    /**
     * Needs infoTable to exist. It runs once while the UI is built and again on each locale
     * change, each time setting the headers to LocalizedText.stripMnemonic of the two keys.
     */
    private void updateColumnHeaders() {
        TableColumnModel colModel = infoTable.getColumnModel();
        colModel.getColumn(0).setHeaderValue(LocalizedText.stripMnemonic("about.systeminfo.column.variable"));
        colModel.getColumn(1).setHeaderValue(LocalizedText.stripMnemonic("about.systeminfo.column.value"));
    }

}
