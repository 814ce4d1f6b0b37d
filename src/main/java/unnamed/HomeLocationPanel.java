/*
 * Edits the user's home area, zone, longitude and latitude in a fixed-position form. loadFrom
 * copies the stored preference strings into the fields, parsing the zone and each coordinate and
 * falling back to an empty or zero value when parsing fails. saveTo formats the fields' committed
 * values back under the same preference keys.
 */
package unnamed;

import java.awt.Dimension;
import java.text.ParseException;

import javax.help.CSH;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class HomeLocationPanel extends JPanel {

    /**
     * These two format instances parse and format the stored strings in loadFrom and saveTo, while
     * the fields get their own instances in layoutFields.
     */
    private final LongitudeDegreeFormat longitudeFormat = new LongitudeDegreeFormat();
    private final LatitudeDegreeFormat latitudeFormat = new LatitudeDegreeFormat();

    private JTextField areaField;
    private JFormattedTextField zoneField;
    private JFormattedTextField latitudeField;
    private JFormattedTextField longitudeField;

    public HomeLocationPanel() {
        super();

        layoutFields();
        TextFieldUtil.installEnhancements(areaField);
        TextFieldUtil.installEnhancements(zoneField);
        TextFieldUtil.installEnhancements(latitudeField);
        TextFieldUtil.installEnhancements(longitudeField);

        CSH.setHelpIDString(areaField, "csh.dialog.options.user.home.area");
        CSH.setHelpIDString(zoneField, "csh.dialog.options.user.home.zone");
        CSH.setHelpIDString(latitudeField, "csh.dialog.options.user.home.coords.lat");
        CSH.setHelpIDString(longitudeField, "csh.dialog.options.user.home.coords.lon");
    }

    private void layoutFields() {
        areaField = new JTextField();
        LocalizedLabel areaLabel = new LocalizedLabel();
        zoneField = new JFormattedTextField(new StringFormat());
        LocalizedLabel zoneLabel = new LocalizedLabel();
        longitudeField = new JFormattedTextField(new LongitudeDegreeFormat());
        LocalizedLabel longitudeLabel = new LocalizedLabel();
        latitudeField = new JFormattedTextField(new LatitudeDegreeFormat());
        LocalizedLabel latitudeLabel = new LocalizedLabel();

        setMinimumSize(new Dimension(200, 200));
        setPreferredSize(new Dimension(200, 200));
        // With no layout manager each child is placed by its setBounds call below, and the panel's
        // own size comes only from the preferred and minimum sizes set just above.
        setLayout(null);

        add(areaField);
        areaField.setBounds(10, 30, 170, 20);

        areaLabel.setLabelFor(areaField);
        areaLabel.setKey("options.userinfo.home.area");
        add(areaLabel);
        areaLabel.setBounds(10, 10, 370, 16);
        add(zoneField);
        zoneField.setBounds(10, 80, 170, 20);

        zoneLabel.setLabelFor(zoneField);
        zoneLabel.setKey("options.userinfo.homezone");
        add(zoneLabel);
        zoneLabel.setBounds(10, 60, 370, 16);
        add(longitudeField);
        // Longitude and latitude share a row: labels at y 110 and fields at y 130, in 80-pixel
        // columns starting at x 10 and x 100.
        longitudeField.setBounds(10, 130, 80, 20);

        longitudeLabel.setLabelFor(longitudeField);
        longitudeLabel.setKey("radio.location.longitude:");
        add(longitudeLabel);
        longitudeLabel.setBounds(10, 110, 80, 16);
        add(latitudeField);
        latitudeField.setBounds(100, 130, 80, 20);

        latitudeLabel.setLabelFor(latitudeField);
        latitudeLabel.setKey("radio.location.latitude:");
        add(latitudeLabel);
        latitudeLabel.setBounds(100, 110, 80, 16);
    }

    public void loadFrom(Preferences preferences, boolean modePropertyChanged) {
        String area = preferences.get(
                "user.home.area", "");
        // A field is written only when the stored value differs from it, so a field that already
        // matches keeps its text as it is.
        if (!area.equals(areaField.getText())) {
            areaField.setText(area);
        }

        String packedZone = preferences.get(
                "user.home.zone", "");
        try {
            // The parse result is discarded; the call only checks that the stored zone is valid
            // before it is put into the field.
            new StringFormat().parseObject(packedZone);
            if (!packedZone.equals(zoneField.getValue())) {
                zoneField.setValue(packedZone);
            }
        } catch (ParseException pe) {
            // Invalid stored zone, fall back to a default value
            zoneField.setValue("");
        }

        // A missing key yields an empty string, which is parsed like any stored value.
        String coordinate = preferences.get(
                "user.home.coordinates.longitude", "");
        try {
            Longitude longitude = (Longitude)
                    longitudeFormat.parseObject(coordinate);
            if (!longitude.equals(longitudeField.getValue())) {
                longitudeField.setValue(longitude);
            }
        } catch (ParseException pe) {
            // Invalid stored longitude, fall back to a default value
            longitudeField.setValue(Longitude.zero);
        }

        coordinate = preferences.get(
                "user.home.coordinates.latitude", "");
        try {
            Latitude latitude = (Latitude)
                    latitudeFormat.parseObject(coordinate);
            if (!latitude.equals(latitudeField.getValue())) {
                latitudeField.setValue(latitude);
            }
        } catch (ParseException pe) {
            // Invalid stored latitude, fall back to a default value
            latitudeField.setValue(Latitude.ZERO);
        }

        // Clearing the undo history after a reload stops undo from bringing back the values shown
        // before it; this happens only when modePropertyChanged is true.
        if (modePropertyChanged) {
            TextFieldUtil.clearUndoHistory(areaField);
            TextFieldUtil.clearUndoHistory(zoneField);
            TextFieldUtil.clearUndoHistory(longitudeField);
            TextFieldUtil.clearUndoHistory(latitudeField);
        }
    }

    /**
     * getValue returns each formatted field's last committed value, so text still being typed and
     * not yet committed is not saved; the area field is plain text and is saved as shown.
     */
    public void saveTo(Preferences preferences) {
        preferences.put("user.home.area",
                areaField.getText());

        preferences.put("user.home.zone", (String)
                zoneField.getValue());

        Longitude longitude = (Longitude)
                longitudeField.getValue();
        preferences.put("user.home.coordinates.longitude",
                longitudeFormat.format(longitude));

        Latitude latitude = (Latitude)
                latitudeField.getValue();
        preferences.put("user.home.coordinates.latitude",
                latitudeFormat.format(latitude));
    }
}
