/*
 * Builds a settings panel of checkboxes and a spinner for reopening the last file, the number of
 * recent files, toolbar tool tips with their shortcut keys, and sound. It moves those values
 * between the controls and storage. loadPreferences reads the file options from a Preferences
 * object and the display options from UIManager defaults, and savePreferences writes them back the
 * same way. Item listeners keep dependent controls in step: the spinner is enabled only while the
 * recent-files box is checked, and the shortcut box only while the tool-tip box is checked.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class GeneralOptionsPanel extends JPanel
{
    /**
     * Creates a <code>GeneralOptionsPanel</code> with default settings.
     */
    public GeneralOptionsPanel() {
        // The controls must exist before the spinner enhancements and help ids below are attached
        // to them.
        initComponents();

        TextFieldUtil.installSpinnerEnhancements(recentCountSpinner);

        CSH.setHelpIDString(openLastCheckBox,    "csh.dialog.options.general.open.last");
        CSH.setHelpIDString(openRecentCheckBox,  "csh.dialog.options.general.open.recent");
        CSH.setHelpIDString(recentCountSpinner,  "csh.dialog.options.general.open.recent.count");
        CSH.setHelpIDString(toolTipCheckBox,     "csh.dialog.options.general.tooltip");
        CSH.setHelpIDString(accelCheckBox,       "csh.dialog.options.general.tooltip.accel");
        CSH.setHelpIDString(soundCheckBox,       "csh.dialog.options.general.sound");
    }

    private void initComponents() {
        // open-last flag
        openLastCheckBox = new LocalizedCheckBox();
        // recent files
        JPanel recentPanel = new JPanel();
        openRecentCheckBox = new LocalizedCheckBox();
        recentCountSpinner = new JSpinner();
        LocalizedLabel recentCountLabel = new LocalizedLabel();
        // tool tips
        toolTipCheckBox = new LocalizedCheckBox();
        accelCheckBox = new LocalizedCheckBox();
        // sound
        soundCheckBox = new LocalizedCheckBox();

        // With no layout manager, each child is placed by the setBounds call after its add, so a
        // new control needs its own bounds or it stays zero-sized.
        setLayout(null);

        openLastCheckBox.setKey("options.general.file.openlast");

        add(openLastCheckBox);
        openLastCheckBox.setBounds(10, 10, 380, 24);

        recentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        recentPanel.setOpaque(false);
        // The checkbox text and the label after the spinner come from two keys, so the count
        // spinner sits between the two texts in one row.
        openRecentCheckBox.setKey("options.general.file.recent.size.1");
        openRecentCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                handleRecentChanged(e);
            }
        });
        recentPanel.add(openRecentCheckBox);
        // Starts at 8 and allows 1 to 16 in steps of 1; 8 is also the fallback that
        // loadPreferences uses.
        recentCountSpinner.setModel(new SpinnerNumberModel(8, 1, 16, 1));
        recentCountSpinner.setPreferredSize(new Dimension(40, 20));
        recentPanel.add(recentCountSpinner);
        recentCountLabel.setKey("options.general.file.recent.size.2");
        recentPanel.add(recentCountLabel);
        add(recentPanel);
        // FlowLayout's default gap of 5 puts the checkbox at 5+5=10, so it lines up with the other
        // boxes placed at x=10.
        recentPanel.setBounds(5, 26, 390, 30);

        toolTipCheckBox.setKey("options.general.tooltip.showontoolbar");
        toolTipCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                handleToolTipChanged(e);
            }
        });
        add(toolTipCheckBox);
        toolTipCheckBox.setBounds(10, 60, 380, 24);

        accelCheckBox.setKey("options.general.tooltip.showshortcutkeys");

        add(accelCheckBox);
        // Indented to x=30 and narrower, under the tool-tip box that controls whether it is
        // enabled.
        accelCheckBox.setBounds(30, 80, 350, 24);

        soundCheckBox.setKey("options.sound.enabled");
        add(soundCheckBox);
        soundCheckBox.setBounds(10, 110, 230, 24);
    }

    private void updateAccelEnabled(ItemEvent e)
    {
        // The event is ignored; the state is read straight from the tool-tip box, so repeated or
        // out-of-order events give the same result.
        accelCheckBox.setEnabled(toolTipCheckBox.isSelected());
    }

    private void updateRecentCount(ItemEvent e)
    {
        recentCountSpinner.setEnabled(openRecentCheckBox.isSelected());
        // Focus moves only while the owning window is showing, so loading values into a hidden
        // dialog does not grab focus. The panel must already sit in a window here because the
        // ancestor is dereferenced, and the editor cast relies on the spinner using a
        // DefaultEditor.
        if (openRecentCheckBox.isSelected()
                && SwingUtilities.getWindowAncestor(this).isShowing()) {
            ((JSpinner.DefaultEditor)recentCountSpinner.getEditor())
                             .getTextField().requestFocus();
        }
    }

    /**
     * Loads preferences into the panel.
     *
     * @param prefs <code>Preferences</code> to load, which should not be
     *          <code>null</code>
     * @param force whether to also clear the spinner's undo history
     *              ({@link TextFieldUtil#clearSpinnerUndoHistory})
     */
    public void loadPreferences(final Preferences prefs, boolean force)
    {
        openLastCheckBox.setSelected(
                      prefs.getBoolean("file.open.last.enabled", true));

        boolean recentEnabled = prefs.getBoolean("file.recent.enabled", true);
        openRecentCheckBox.setSelected(recentEnabled);
        recentCountSpinner.setEnabled(recentEnabled);
        // A missing key yields 8, and the spinner is set only when the stored size differs from
        // what it shows, e.g. stored 12 against shown 8 sets 12.
        int oldValue = ((Number)recentCountSpinner.getValue()).intValue();
        int newValue = prefs.getInt("file.recent.size", 8);
        if (newValue != oldValue) {
            recentCountSpinner.setValue(new Integer(newValue));
        }
        // Runs after the value is set, so the loaded value is what remains once the history is
        // cleared.
        if (force) {
            TextFieldUtil.clearSpinnerUndoHistory(recentCountSpinner);
        }

        // Tool-tip options are stored as inverted UIManager flags, and a missing key reads as
        // false, which means show. The accelerator box is enabled directly here because
        // setSelected fires the item listener only when the state changes.
        boolean showToolTip = !UIManager.getBoolean("ToolTip.hideOnToolBar");
        toolTipCheckBox.setSelected(showToolTip);
        accelCheckBox.setEnabled(showToolTip);
        accelCheckBox.setSelected(!UIManager.getBoolean("ToolTip.hideAccelerator"));

        // A missing Sound.enabled key reads as false, whereas the file options default to true.
        soundCheckBox.setSelected(UIManager.getBoolean("Sound.enabled"));
    }

    /**
     * Saves preferences from the controls.
     *
     * @param prefs <code>Preferences</code> to save into
     */
    public void savePreferences(Preferences prefs)
    {
        // Uses the same keys that loadPreferences reads, so a save followed by a load returns the
        // same control states.
        prefs.putBoolean("file.open.last.enabled", openLastCheckBox.isSelected());
        prefs.putBoolean("file.recent.enabled", openRecentCheckBox.isSelected());
        prefs.putInt("file.recent.size", ((Number)recentCountSpinner.getValue()).intValue());

        // Negated before being stored, mirroring the negation in loadPreferences; the booleans are
        // autoboxed into the UIManager defaults.
        UIManager.put("ToolTip.hideOnToolBar", !toolTipCheckBox.isSelected());
        UIManager.put("ToolTip.hideAccelerator", !accelCheckBox.isSelected());

        UIManager.put("Sound.enabled", soundCheckBox.isSelected());
    }

    // file group
    private LocalizedCheckBox openLastCheckBox;

    // recent files
    private LocalizedCheckBox openRecentCheckBox;      // do we open recent?
    private JSpinner recentCountSpinner;               // when we do, how many?

    // tool tips
    private LocalizedCheckBox toolTipCheckBox;         // do we show them?
    private LocalizedCheckBox accelCheckBox;           // do we show keyboard accelerator

    // sound
    private LocalizedCheckBox soundCheckBox;           // do we make noises?

    /**
     * Both handlers forward to the update methods; their listeners are registered in
     * initComponents.
     */
    private void handleRecentChanged(ItemEvent e)
    {
        updateRecentCount(e);
    }

    private void handleToolTipChanged(ItemEvent e)
    {
        updateAccelEnabled(e);
    }
}
