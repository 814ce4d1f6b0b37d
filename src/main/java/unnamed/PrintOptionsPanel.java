/*
 * Swing panel for print options. A button group chooses which columns are printed: a first-N
 * count, the visible columns, all columns or none. A spinner holds N, and a check box toggles the
 * Gantt part. loadFrom copies stored preferences into the controls and saveTo writes them back
 * under the same keys, encoding the column choice as -1 none, 0 first, 1 visible, 2 all. The
 * spinner is enabled only while the first-columns radio is selected; both loadFrom and that
 * radio's item listener keep this so.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class PrintOptionsPanel extends JPanel {
    private LabeledRadioButton firstColumnsRadio;
    private LabeledRadioButton visibleColumnsRadio;
    private JSpinner firstColumnCountSpinner;
    private LabeledRadioButton allColumnsRadio;
    private LocalizedCheckBox ganttCheckBox;
    private LabeledRadioButton noColumnsRadio;

    public PrintOptionsPanel() {
        initComponents();
        TextFieldUtil.installSpinnerEnhancements(firstColumnCountSpinner);
        CSH.setHelpIDString(firstColumnsRadio, "csh.dialog.options.print.first");
        CSH.setHelpIDString(firstColumnCountSpinner, "csh.dialog.options.print.first.count");
        CSH.setHelpIDString(visibleColumnsRadio, "csh.dialog.options.print.visible");
        CSH.setHelpIDString(allColumnsRadio, "csh.dialog.options.print.all");
        CSH.setHelpIDString(noColumnsRadio, "csh.dialog.options.print.none");
        CSH.setHelpIDString(ganttCheckBox, "csh.dialog.options.print.gantt");
    }

    private void initComponents() {
        ButtonGroup columnsGroup = new ButtonGroup();
        JPanel firstColumnsPanel = new JPanel();
        firstColumnsRadio = new LabeledRadioButton();
        firstColumnCountSpinner = new JSpinner();
        LocalizedLabel firstColumnsLabel = new LocalizedLabel();
        visibleColumnsRadio = new LabeledRadioButton();
        allColumnsRadio = new LabeledRadioButton();
        noColumnsRadio = new LabeledRadioButton();
        ganttCheckBox = new LocalizedCheckBox();

        // With a null layout, each control is placed by the absolute bounds set right after it is
        // added.
        setLayout(null);

        firstColumnsPanel.setOpaque(false);
        firstColumnsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        columnsGroup.add(firstColumnsRadio);
        firstColumnsRadio.setLabelKey("options.print.area.first");
        // The listener fires on both selection and deselection of this radio, because the button
        // group deselects it when another radio is chosen, so the spinner is enabled or disabled
        // either way.
        firstColumnsRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateSpinnerState(e);
            }
        });

        firstColumnsPanel.add(firstColumnsRadio);

        // Starts at 5, the same default loadFrom uses, and accepts 1 to 22 in steps of 1.
        firstColumnCountSpinner.setModel(new SpinnerNumberModel(5, 1, 22, 1));
        firstColumnCountSpinner.setPreferredSize(new Dimension(40, 20));
        firstColumnsPanel.add(firstColumnCountSpinner);

        firstColumnsLabel.setKey("options.print.area.first.columns");
        firstColumnsPanel.add(firstColumnsLabel);

        add(firstColumnsPanel);
        firstColumnsPanel.setBounds(5, 5, 410, 30);

        columnsGroup.add(visibleColumnsRadio);
        // Visible columns and the Gantt box start selected, matching the defaults loadFrom applies
        // when no preference is stored.
        visibleColumnsRadio.setSelected(true);
        visibleColumnsRadio.setLabelKey("options.print.area.visible");
        add(visibleColumnsRadio);
        visibleColumnsRadio.setBounds(10, 30, 190, 24);

        columnsGroup.add(allColumnsRadio);
        allColumnsRadio.setLabelKey("options.print.area.all");
        add(allColumnsRadio);
        allColumnsRadio.setBounds(10, 50, 157, 24);

        columnsGroup.add(noColumnsRadio);
        noColumnsRadio.setLabelKey("options.print.area.none");
        add(noColumnsRadio);
        noColumnsRadio.setBounds(10, 70, 149, 24);

        ganttCheckBox.setSelected(true);
        ganttCheckBox.setKey("options.print.gantt");
        add(ganttCheckBox);
        ganttCheckBox.setBounds(10, 100, 181, 24);

    }

    /**
     * Focus moves into the spinner's text field only when the radio became selected and the
     * containing window is already showing, so selecting it in code while the dialog is hidden
     * requests no focus.
     */
    private void updateSpinnerState(ItemEvent evt) {
        firstColumnCountSpinner.setEnabled(firstColumnsRadio.isSelected());
        if (firstColumnsRadio.isSelected()
                && SwingUtilities.getWindowAncestor(this).isShowing()) {
            ((JSpinner.DefaultEditor)firstColumnCountSpinner.getEditor()).getTextField().requestFocus();
        }
    }

    public void loadFrom(Preferences prefs, boolean initializeVisible) {
        int cols = prefs.getInt("print.columns.first.count", 5);
        // The spinner is written only when the stored count differs from the one it shows.
        if (cols != ((Number)firstColumnCountSpinner.getValue()).intValue()) {
            firstColumnCountSpinner.setValue(new Integer(cols));
        }
        // Runs after the value is set, so the cleared history starts from the loaded count.
        if (initializeVisible) {
            TextFieldUtil.clearSpinnerUndoHistory(firstColumnCountSpinner);
        }
        cols = prefs.getInt("print.columns", 1);
        // Set directly here as well because the item listener fires only when the first-columns
        // radio changes state; for example, a stored 0 with that radio already selected fires no
        // event.
        firstColumnCountSpinner.setEnabled(cols == 0);
        // -1: none, 0: first columns, 1: visible, 2: all
        switch (cols) {
            case -1: noColumnsRadio.setSelected(true);
                break;
            case 0: firstColumnsRadio.setSelected(true);
                break;
            case 1: visibleColumnsRadio.setSelected(true);
                break;
            case 2: allColumnsRadio.setSelected(true);
                break;
            // Any other stored value, such as 5, falls back to visible columns, and the spinner
            // stays disabled since 5 is not 0.
            default: visibleColumnsRadio.setSelected(true);
                break;
        }
        ganttCheckBox.setSelected(prefs.getBoolean("print.gantt", true));
    }

    public void saveTo(Preferences prefs) {
        // Starts at -1, so if no radio were selected the saved choice is none; the last branch
        // only restates that value.
        int cols = -1;
        if (firstColumnsRadio.isSelected()) {
            cols = 0;
        } else if (visibleColumnsRadio.isSelected()) {
            cols = 1;
        } else if (allColumnsRadio.isSelected()) {
            cols = 2;
        } else if (noColumnsRadio.isSelected()) {
            cols = -1;
        }
        prefs.putInt("print.columns", cols);
        // The count is saved whatever column choice is made, so it survives switching away and
        // back.
        prefs.putInt("print.columns.first.count", ((Number)firstColumnCountSpinner.getValue()).intValue());
        prefs.putBoolean("print.gantt", ganttCheckBox.isSelected());
    }

}
