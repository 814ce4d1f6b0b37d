/*
 * Shows read-only fields for the name, folder, size and last modification time of each loaded
 * file, one labelled block per file, with separators between blocks. The whole grid is rebuilt
 * from scratch each time the loaded lists change.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The General tab of the file Properties dialog: name, folder, size and
 * date of each loaded file.
 */
public final class GeneralPanel extends JPanel implements ListsListener {

    /**
     * Label keys in the same order as the values array built for each file.
     */
    private static final String[] KEYS = {"properties.general.file", "properties.general.folder",
        "properties.general.size", "properties.general.modified"};

    private final JPanel content = new JPanel(new GridBagLayout());

    public GeneralPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(content, BorderLayout.NORTH);
    }

    /**
     * Entries that are not File objects are skipped, so they add no block and no separator.
     */
    public void onListsChanged(List files, List data) {
        content.removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 0, 2, 6);
        // gridy counts grid rows across all files: each file takes four rows, plus one separator
        // row before every file but the first.
        c.gridy = 0;
        for (int i = 0; i < files.size(); i++) {
            if (!(files.get(i) instanceof File)) {
                continue;
            }
            File file = (File) files.get(i);
            if (c.gridy > 0) {
                c.gridx = 0;
                // The separator spans both the label and field columns.
                c.gridwidth = 2;
                content.add(new JSeparator(), c);
                c.gridwidth = 1;
                c.gridy++;
            }
            String[] values = {file.getName(), file.getAbsoluteFile().getParent(),
                NumberFormat.getInstance().format(file.length()),
                DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))};
            for (int j = 0; j < KEYS.length; j++) {
                JTextField field = new JTextField(values[j]);
                field.setEditable(false);
                // Moves the caret to the start so that a long path shows its beginning.
                field.setCaretPosition(0);
                TextFieldUtil.installEnhancements(field);
                LocalizedLabel label = new LocalizedLabel(KEYS[j], null);
                label.setLabelFor(field);
                c.gridx = 0;
                // Labels keep their width, while the fields take all the extra horizontal space.
                c.weightx = 0;
                content.add(label, c);
                c.gridx = 1;
                c.weightx = 1;
                content.add(field, c);
                c.gridy++;
            }
        }
        // Required after removing and adding children, or the panel keeps the old layout and
        // painting.
        content.revalidate();
        content.repaint();
    }
}
