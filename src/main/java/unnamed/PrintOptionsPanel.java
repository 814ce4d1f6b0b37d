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
    private LabeledRadioButton col_radio1;
    private LabeledRadioButton col_radio2;
    private JSpinner col_spinner1;
    private LabeledRadioButton col_radio3;
    private LocalizedCheckBox col_check1;
    private LabeledRadioButton col_radio4;

    public PrintOptionsPanel() {
        initComponents();
        TextFieldUtil.installSpinnerEnhancements(col_spinner1);
        CSH.setHelpIDString(col_radio1, "csh.dialog.options.print.first");
        CSH.setHelpIDString(col_spinner1, "csh.dialog.options.print.first.count");
        CSH.setHelpIDString(col_radio2, "csh.dialog.options.print.visible");
        CSH.setHelpIDString(col_radio3, "csh.dialog.options.print.all");
        CSH.setHelpIDString(col_radio4, "csh.dialog.options.print.none");
        CSH.setHelpIDString(col_check1, "csh.dialog.options.print.gantt");
    }

    private void initComponents() {
        ButtonGroup buttonGroup1 = new ButtonGroup();
        JPanel jPanel1 = new JPanel();
        col_radio1 = new LabeledRadioButton();
        col_spinner1 = new JSpinner();
        LocalizedLabel localizedLabel1 = new LocalizedLabel();
        col_radio2 = new LabeledRadioButton();
        col_radio3 = new LabeledRadioButton();
        col_radio4 = new LabeledRadioButton();
        col_check1 = new LocalizedCheckBox();

        setLayout(null);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new FlowLayout(0));

        buttonGroup1.add(col_radio1);
        col_radio1.setLabelKey("options.print.area.first");
        col_radio1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateSpinnerState(e);
            }
        });

        jPanel1.add(col_radio1);

        col_spinner1.setModel(new SpinnerNumberModel(5, 1, 22, 1));
        col_spinner1.setPreferredSize(new Dimension(40, 20));
        jPanel1.add(col_spinner1);

        localizedLabel1.setKey("options.print.area.first.columns");
        jPanel1.add(localizedLabel1);

        add(jPanel1);
        jPanel1.setBounds(5, 5, 410, 30);

        buttonGroup1.add(col_radio2);
        col_radio2.setSelected(true);
        col_radio2.setLabelKey("options.print.area.visible");
        add(col_radio2);
        col_radio2.setBounds(10, 30, 190, 24);

        buttonGroup1.add(col_radio3);
        col_radio3.setLabelKey("options.print.area.all");
        add(col_radio3);
        col_radio3.setBounds(10, 50, 157, 24);

        buttonGroup1.add(col_radio4);
        col_radio4.setLabelKey("options.print.area.none");
        add(col_radio4);
        col_radio4.setBounds(10, 70, 149, 24);

        col_check1.setSelected(true);
        col_check1.setKey("options.print.gantt");
        add(col_check1);
        col_check1.setBounds(10, 100, 181, 24);

    }

    private void updateSpinnerState(ItemEvent evt) {
        col_spinner1.setEnabled(col_radio1.isSelected());
        if (col_radio1.isSelected()
                && SwingUtilities.getWindowAncestor(this).isShowing()) {
            ((JSpinner.DefaultEditor)col_spinner1.getEditor()).getTextField().requestFocus();
        }
    }

    public void loadFrom(Preferences prefs, boolean initializeVisible) {
        int cols = prefs.getInt("print.columns.first.count", 5);
        if (cols != ((Number)col_spinner1.getValue()).intValue()) {
            col_spinner1.setValue(new Integer(cols));
        }
        if (initializeVisible) {
            TextFieldUtil.clearSpinnerUndoHistory(col_spinner1);
        }
        cols = prefs.getInt("print.columns", 1);
        col_spinner1.setEnabled(cols == 0);
        // -1: none, 0: first columns, 1: visible, 2: all
        switch (cols) {
            case -1: col_radio4.setSelected(true);
                break;
            case 0: col_radio1.setSelected(true);
                break;
            case 1: col_radio2.setSelected(true);
                break;
            case 2: col_radio3.setSelected(true);
                break;
            default: col_radio2.setSelected(true);
                break;
        }
        col_check1.setSelected(prefs.getBoolean("print.gantt", true));
    }

    public void saveTo(Preferences prefs) {
        int cols = -1;
        if (col_radio1.isSelected()) {
            cols = 0;
        } else if (col_radio2.isSelected()) {
            cols = 1;
        } else if (col_radio3.isSelected()) {
            cols = 2;
        } else if (col_radio4.isSelected()) {
            cols = -1;
        }
        prefs.putInt("print.columns", cols);
        prefs.putInt("print.columns.first.count", ((Number)col_spinner1.getValue()).intValue());
        prefs.putBoolean("print.gantt", col_check1.isSelected());
    }

}
