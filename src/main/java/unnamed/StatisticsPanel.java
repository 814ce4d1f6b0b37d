/*
 * Shows four read-only counts taken from the first channel group whenever the lists change:
 * stations from the number of items, broadcasts from their total children, locations from the
 * value count, and programs from the distinct items of the attached catalog. The fields and their
 * labels are placed at fixed pixel bounds, and the location row is kept hidden.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Status statistics panel.
 *
 */
public final class StatisticsPanel extends JPanel implements ListsListener {

    // Fields -----------------------------------------------------------------
    
    private JTextField programsField;
    private JTextField radioStationsField;
    private JTextField broadcastsField;
    private JTextField locationsField;

    // Constructors -----------------------------------------------------------
    
    public StatisticsPanel() {
        initComponents();
    }

    // Status list ------------------------------------------------------------

    public final void onListsChanged(List files, List channelGroups) {
        // update fields
        if (!channelGroups.isEmpty()) {
            // Only the first channel group is read; with an empty list every field keeps its
            // previous text.
            ChannelGroup channelGroup = (ChannelGroup)channelGroups.get(0);
            // Fetched on each call from the current default locale, so 12345 shows as "12,345" in
            // English and with that locale's separator elsewhere.
            NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
            String channelCountString = formatter.format(channelGroup.size());
            radioStationsField.setText(channelCountString);
            String broadcastCountString = formatter.format(channelGroup.getTotal());
            broadcastsField.setText(broadcastCountString);
            int locationCount = channelGroup.getCount();
            // -1 is treated as no count and shown as an empty field.
            String locationCountString = (locationCount==-1 ? "" : formatter.format(locationCount));
            locationsField.setText(locationCountString);
            CatalogIndex catalog = channelGroup.getSource();
            // Without an attached catalog the program field is blank.
            String programCountString = catalog==null ? "" : formatter.format(catalog.countDistinctItems());
            programsField.setText(programCountString);
        }
    }
    
    // Widgets ----------------------------------------------------------------

    private void initComponents() {
        radioStationsField = new JTextField();
        LocalizedLabel radioStationsLabel = new LocalizedLabel();
        broadcastsField = new JTextField();
        LocalizedLabel broadcastsLabel = new LocalizedLabel();
        locationsField = new JTextField();
        LocalizedLabel locationsLabel = new LocalizedLabel();
        programsField = new JTextField();
        LocalizedLabel programsLabel = new LocalizedLabel();

        // No layout manager: every child is placed by setBounds below, with fields 40 pixels wide
        // at x 10 and labels running from x 56 to 276.
        setLayout(null);

        // radio stations
        radioStationsField.setEditable(false);
        radioStationsField.setHorizontalAlignment(SwingConstants.RIGHT);
        radioStationsField.setFocusable(false);
        TextFieldUtil.installEnhancements(radioStationsField);
        add(radioStationsField);
        radioStationsField.setBounds(10, 10, 40, 20);
        // Links the label to its field, which Swing uses for the label's mnemonic and for
        // accessibility.
        radioStationsLabel.setLabelFor(radioStationsField);
        radioStationsLabel.setKey("radio.stations");
        add(radioStationsLabel);
        radioStationsLabel.setBounds(56, 10, 220, 20);

        // broadcast count
        broadcastsField.setEditable(false);
        broadcastsField.setHorizontalAlignment(SwingConstants.RIGHT);
        broadcastsField.setFocusable(false);
        TextFieldUtil.installEnhancements(broadcastsField);
        add(broadcastsField);
        broadcastsField.setBounds(10, 36, 40, 20);
        broadcastsLabel.setLabelFor(broadcastsField);
        broadcastsLabel.setKey("properties.statistics.broadcasts");
        add(broadcastsLabel);
        broadcastsLabel.setBounds(56, 36, 220, 20);

        // location count
        locationsField.setEditable(false);
        locationsField.setHorizontalAlignment(SwingConstants.RIGHT);
        locationsField.setFocusable(false);
        TextFieldUtil.installEnhancements(locationsField);
        add(locationsField);
        locationsField.setBounds(10, 98, 40, 20);
        // The location row is disabled and hidden, yet onListsChanged still writes its text.
        locationsField.setEnabled(false);
        locationsField.setVisible(false);
        locationsLabel.setLabelFor(locationsField);
        locationsLabel.setKey("properties.statistics.locations");
        add(locationsLabel);
        locationsLabel.setBounds(56, 98, 220, 20);
        locationsLabel.setEnabled(false);
        locationsLabel.setVisible(false);

        // program count
        programsField.setEditable(false);
        programsField.setHorizontalAlignment(SwingConstants.RIGHT);
        programsField.setFocusable(false);
        TextFieldUtil.installEnhancements(programsField);
        add(programsField);
        // The program row sits at y 72, above the location row at y 98, although it is created
        // after it.
        programsField.setBounds(10, 72, 40, 20);
        programsLabel.setLabelFor(programsField);
        programsLabel.setKey("properties.statistics.programs");
        add(programsLabel);
        programsLabel.setBounds(56, 72, 220, 20);
    }

}
