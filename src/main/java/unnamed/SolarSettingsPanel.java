/*
 * Builds a settings panel with three numeric spinners, for solar flux and the A and K indices, and
 * moves their values to and from a Preferences store. Construction lays out the labelled spinners
 * in a grid and then gives each spinner text enhancements and a context-help id. readSettings
 * loads the stored values, falling back to the same defaults the spinner models start with, and
 * can clear undo history so the loaded values become the starting state. writeSettings stores the
 * current values under the same keys.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class SolarSettingsPanel extends JPanel {

    public SolarSettingsPanel() {

        initComponents();

        // These calls must come after initComponents, which creates the three spinners; before it
        // the spinner fields are still null.
        TextFieldUtil.installSpinnerEnhancements(fluxSpinner);
        CSH.setHelpIDString(fluxSpinner, "csh.dialog.options.solar.flux");

        TextFieldUtil.installSpinnerEnhancements(indexASpinner);
        CSH.setHelpIDString(indexASpinner, "csh.dialog.options.solar.index.a");

        TextFieldUtil.installSpinnerEnhancements(indexKSpinner);
        CSH.setHelpIDString(indexKSpinner, "csh.dialog.options.solar.index.k");
    }

    private void initComponents() {

        JPanel panel;
        panel = new JPanel();
        fluxSpinner = new JSpinner();
        LocalizedLabel fluxLabel;
        fluxLabel = new LocalizedLabel();
        indexASpinner = new JSpinner();
        LocalizedLabel indexALabel;
        indexALabel = new LocalizedLabel();
        indexKSpinner = new JSpinner();
        LocalizedLabel indexKLabel;
        indexKLabel = new LocalizedLabel();
        JPanel filler;
        filler = new JPanel();
        GridBagConstraints gridBagConstraints;

        // The outer panel holds the labelled grid in cell (0, 0) and a filler below and to the
        // right of it.
        setLayout(new GridBagLayout());

        panel.setLayout(new GridBagLayout());

        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Flux runs from 60 to 360 in steps of 1 and starts at 120. readSettings uses the same 120
        // as its fallback, so a store without the key leaves the initial value unchanged.
        fluxSpinner.setModel(new SpinnerNumberModel(120, 60, 360, 1));
        fluxSpinner.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 6, 0, 0);
        panel.add(fluxSpinner, gridBagConstraints);

        fluxLabel.setLabelFor(fluxSpinner);
        fluxLabel.setKey("solar.flux:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        panel.add(fluxLabel, gridBagConstraints);

        // The A index runs from 0 to 400 and starts at 6, which matches its fallback in
        // readSettings.
        indexASpinner.setModel(new SpinnerNumberModel(6, 0, 400, 1));
        indexASpinner.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 6, 0, 0);
        panel.add(indexASpinner, gridBagConstraints);

        indexALabel.setLabelFor(indexASpinner);
        indexALabel.setKey("solar.index.a:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        panel.add(indexALabel, gridBagConstraints);

        // The K index runs from 0 to 9 and starts at 1, which matches its fallback in
        // readSettings.
        indexKSpinner.setModel(new SpinnerNumberModel(1, 0, 9, 1));
        indexKSpinner.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 6, 0, 0);
        panel.add(indexKSpinner, gridBagConstraints);

        indexKLabel.setLabelFor(indexKSpinner);
        indexKLabel.setKey("solar.index.k:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        panel.add(indexKLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Anchored WEST with no weight, the grid keeps its preferred size instead of stretching.
        add(panel, gridBagConstraints);

        // With weight 1 in both directions, the filler in cell (1, 3) takes all spare width and
        // height, which pushes the grid to the top-left. With every weight at zero, GridBagLayout
        // would centre the grid instead.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(filler, gridBagConstraints);
    }

    public void readSettings(Preferences prefs, boolean reset) {
        int value;
        value = prefs.getInt("solar.flux", 120);
        // Values are compared as ints, and the spinner is only set when the stored value differs,
        // so a matching stored value makes no setValue call.
        if (value != ((Number) this.fluxSpinner.getValue()).intValue()) {
            this.fluxSpinner.setValue(new Integer(value));
        }

        value = prefs.getInt("solar.index.a", 6);
        if (value != ((Number) this.indexASpinner.getValue()).intValue()) {
            this.indexASpinner.setValue(new Integer(value));
        }

        value = prefs.getInt("solar.index.k", 1);
        if (value != ((Number) this.indexKSpinner.getValue()).intValue()) {
            this.indexKSpinner.setValue(new Integer(value));
        }

        // The undo histories are cleared only after all three values are loaded. Undo then cannot
        // step back to values from before the read; cleared any earlier, the loads themselves
        // would stay undoable.
        if (reset) {
            TextFieldUtil.clearSpinnerUndoHistory(this.fluxSpinner);
            TextFieldUtil.clearSpinnerUndoHistory(this.indexASpinner);
            TextFieldUtil.clearSpinnerUndoHistory(this.indexKSpinner);
        }
    }

    /**
     * The keys and the int conversion match readSettings, so a write followed by a read restores
     * the same three values.
     */
    public void writeSettings(Preferences prefs) {
        prefs.putInt("solar.flux", ((Number) this.fluxSpinner.getValue()).intValue());
        prefs.putInt("solar.index.a", ((Number) this.indexASpinner.getValue()).intValue());
        prefs.putInt("solar.index.k", ((Number) this.indexKSpinner.getValue()).intValue());
    }

    private javax.swing.JSpinner fluxSpinner;
    private javax.swing.JSpinner indexASpinner;
    private javax.swing.JSpinner indexKSpinner;
}
