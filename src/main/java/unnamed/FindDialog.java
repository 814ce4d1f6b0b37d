/*
 * Collects search text and options for a find listener and keeps them in a shared SearchOptions
 * object. The check boxes and direction buttons write their fields straight into searchOptions.
 * ok() copies the text, compares every option with the values of the last find, sets
 * searchOptions.changed on any difference, and then calls findListener later on the event thread.
 * Key actions on the combo editor let Escape and Enter close its popup without also closing the
 * dialog or starting a find. Locale changes retitle the direction border and re-pack the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class FindDialog extends ButtonDialog implements LocaleChangeListener {
    public SearchOptions searchOptions;
    public ActionListener findListener;
    public ActionEvent nextFindEvent;
    
    public String lastFindText;
    public boolean lastMatchCase;
    public boolean lastMatchWord;
    public boolean lastExpandRows;
    public boolean lastSearchDown;
    public java.awt.event.ActionEvent findEvent;
    public java.awt.event.ActionEvent cancelEvent;
    
    public DelimitedTextEditor findCombo;
    public JCheckBox matchCaseBox;
    public JCheckBox matchWordBox;
    public JRadioButton upButton;
    public JRadioButton downButton;
    public JCheckBox expandRowsBox;
    
    public boolean popupShown;
    public boolean ignoreFocusLoss;
    public boolean ignoreKeyRelease;
    public javax.swing.Action comboCancelPressedAction;
    public javax.swing.Action comboCancelReleasedAction;
    public javax.swing.Action enterPressedAction;
    public javax.swing.Action enterReleasedAction;
    public TitledBorder directionBorder;
    

    { 
        // lastSearchDown starts true to match downButton, which buildDialog selects by default.
        nextFindEvent = new ActionEvent(okAction, 0, "find");
        lastFindText = "";
        lastMatchCase = false;
        lastMatchWord = false;
        lastExpandRows = false;
        lastSearchDown = true;
        findEvent = new ActionEvent(this, 0, "find");
        cancelEvent = new ActionEvent(this, 0, "cancel");
        popupShown = false;
        ignoreFocusLoss = false;
        ignoreKeyRelease = false;
    }
    

    /**
     * Constructor for FindDialog.
     * @param owner
     */
    public FindDialog(MainFrame owner, SearchOptions searchOptions, ActionListener listener) {
        super(owner, "find.dialog.title", false);
        this.searchOptions = searchOptions;
        this.findListener = listener;
        // Registration lets the registry call onLocaleChanged and onLocaleRefreshed on this
        // dialog.
        LocaleListenerRegistry.getInstance().register(this);
    }
    

/* (non-Javadoc)
 * @see ButtonDialog#getHelpId()
 */
public String getHelpId()
{
    return "csh.dialog.find";
}


public void initContent() {
	// This runs on every text insert or removal, so Find is enabled only while the text has a
	// non-blank character; text of "  " leaves it disabled.
	boolean enable = findCombo.getValueText().trim().length() > 0;
    okAction.setEnabled(enable);
}


public void ok() {
    // The guard also covers the Enter key path. It blocks a second find while one is queued,
    // because okAction stays disabled until the listener returns.
    if (okAction.isEnabled()) {
        findCombo.saveToRegistry();
        String findText = findCombo.getValueText();
        // The text is always copied; changed is only ever set true here, never cleared.
        searchOptions.text = findText;
        if (!lastFindText.equals(findText)) {
            lastFindText = findText;
            searchOptions.changed = true;
        }
        // The control listeners have already written these options to searchOptions, so these
        // checks compare them with the values of the previous find.
        if (lastMatchCase != searchOptions.matchCase) {
            lastMatchCase = searchOptions.matchCase;
            searchOptions.changed = true;
        }
        if (lastMatchWord != searchOptions.matchWord) {
            lastMatchWord = searchOptions.matchWord;
            searchOptions.changed = true;
        }
        if (lastExpandRows != searchOptions.expandRows) {
            lastExpandRows = searchOptions.expandRows;
            searchOptions.changed = true;
        }
        if (lastSearchDown != searchOptions.searchDown) {
            lastSearchDown = searchOptions.searchDown;
            searchOptions.changed = true;
        }
        if (findListener != null) {
            // Find stays disabled until the queued listener call finishes. That call runs later on
            // the event thread, after the current key or button event completes.
            okAction.setEnabled(false);
            Runnable action = new Runnable() {
                public synchronized void run() {
                    findListener.actionPerformed(findEvent);
                    okAction.setEnabled(true);
                }};
            SwingUtilities.invokeLater(action);
        }
    }
}


public void cancel() {
    // The listener hears of the cancel before the superclass closes the dialog.
    if (findListener != null) {
        findListener.actionPerformed(cancelEvent);
    }
    super.cancel();
}


public void buildDialog() {
    
    // These keys are set before the superclass builds the dialog.
    cancelAction.setKey("close");
    okAction.setKey("find.next");
    
    super.buildDialog();
    
    CSH.setHelpIDString(getContentPane(), "csh.dialog.find");
    CSH.setHelpIDString(okButton, "csh.dialog.find.next");
    CSH.setHelpIDString(cancelButton, "csh.dialog.find.close");
    
    super.setResizable(false);
    helpButton.setVisible(false);
    
    findCombo = new DelimitedTextEditor("find", "csh.dialog.find.what");
    // Keeps the Find button's enabled state in step with typed or pasted text.
    findCombo.getEditorDocument().addDocumentListener(new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {}
        public void insertUpdate(DocumentEvent e) {
            initContent();
        }
        public void removeUpdate(DocumentEvent e) {
            initContent();
        }});
    // While the editor has focus, the dialog-level keys are unregistered so that Escape and Enter
    // reach the combo bindings from installKeyBindings. The keys are registered again when focus
    // leaves.
    findCombo.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
            unregisterKeys();
        }
        public void focusLost(FocusEvent e) {
            registerKeys();
        }});               
    installKeyBindings();
    findCombo.addPopupMenuListener(new PopupMenuListener() {
        public void popupMenuCanceled(PopupMenuEvent e) {}
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
        // popupShown tells the key actions that an Escape or Enter belongs to the popup.
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            popupShown = true;
        }});
    
        
    LocalizedLabel label = new LocalizedLabel("find.prompt", "csh.dialog.find.what");
    label.setLabelFor(findCombo);
    
    JPanel side = new JPanel();
    side.setLayout(new BoxLayout(side, BoxLayout.X_AXIS));
    side.add(label);
    side.add(Box.createHorizontalStrut(6));
    side.add(findCombo);
    
    
    // All three check boxes share this listener. Each box writes only its own field, and a change
    // takes effect at once, not just on ok().
    ItemListener optionListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == matchWordBox) {
                searchOptions.matchWord = matchWordBox.isSelected();
            } else if (e.getSource() == matchCaseBox) {
                searchOptions.matchCase = matchCaseBox.isSelected();
            } else if (e.getSource() == expandRowsBox) {
                searchOptions.expandRows = expandRowsBox.isSelected();
            }
        }};
        
    matchWordBox = new LocalizedCheckBox("find.match.word", "csh.dialog.find.match.word");
    matchWordBox.addItemListener(optionListener);
        
    matchCaseBox = new LocalizedCheckBox("find.match.case", "csh.dialog.find.match.case");
    matchCaseBox.addItemListener(optionListener);
                
    ActionListener directionListener = new ActionListener() {
        public boolean savedExpandRows;
        public void actionPerformed(ActionEvent e) {
            // This acts only when the direction really changes. Searching up clears and disables
            // expand rows, remembering its state; going back down re-enables and restores it. For
            // example, with expand on, clicking Up saves true and turns the box off, and clicking
            // Down turns it back on. The setSelected calls fire optionListener, so
            // searchOptions.expandRows follows the box.
            if (searchOptions.searchDown != downButton.isSelected()) {
                searchOptions.searchDown = downButton.isSelected();
                if (!searchOptions.searchDown ) {
                    savedExpandRows = expandRowsBox.isSelected();
                    expandRowsBox.setSelected(false);
                    expandRowsBox.setEnabled(false);
                } else {
                    expandRowsBox.setEnabled(true);
                    expandRowsBox.setSelected(savedExpandRows);
                }
            }
        }};
    upButton = new LabeledRadioButton("find.direction.up");
    upButton.addActionListener(directionListener);
    CSH.setHelpIDString(upButton, "csh.dialog.find.direction.up");
    downButton = new LabeledRadioButton("find.direction.down");
    downButton.setSelected(true);
    downButton.addActionListener(directionListener);
    CSH.setHelpIDString(downButton, "csh.dialog.find.direction.down");
    
    // The group keeps exactly one direction selected.
    ButtonGroup directionGroup = new ButtonGroup();
    directionGroup.add(upButton);
    directionGroup.add(downButton);
    
    expandRowsBox = new LocalizedCheckBox("find.expandrows", "csh.dialog.find.expandrows");
    expandRowsBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    expandRowsBox.addItemListener(optionListener);
        
    JPanel matchPanel = new JPanel();
    matchPanel.setLayout(new BoxLayout(matchPanel, BoxLayout.Y_AXIS));
    matchPanel.add(matchWordBox);
    matchPanel.add(matchCaseBox);
    for (int i = 0; i < 4; i++) {
        matchPanel.add(Box.createHorizontalGlue());
    }
    matchPanel.setAlignmentY(Component.TOP_ALIGNMENT);
    
    JPanel expandPanel = new JPanel();
    expandPanel.setLayout(new BoxLayout(expandPanel, BoxLayout.Y_AXIS));
    expandPanel.add(expandRowsBox);
    expandPanel.add(Box.createVerticalGlue());
    expandPanel.setAlignmentY(Component.TOP_ALIGNMENT);
    
    JPanel directionPanel = new JPanel();
    CSH.setHelpIDString(directionPanel, "csh.dialog.find.direction.up");
    directionPanel.setLayout(new BoxLayout(directionPanel, BoxLayout.X_AXIS));
    directionPanel.add(upButton);
    directionPanel.add(downButton);
    // The title is plain text with the mnemonic removed, so changeLocale has to set it again.
    directionBorder =  BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), LocalizedText.stripMnemonic("find.direction"));
    directionPanel.setBorder(directionBorder);
    directionPanel.setAlignmentY(Component.TOP_ALIGNMENT);
    
    JPanel options = new JPanel();
    options.setLayout(new BoxLayout(options, BoxLayout.X_AXIS));
    options.add(matchPanel);
    options.add(expandPanel);
    options.add(directionPanel);
    options.setBorder(BorderFactory.createEmptyBorder(1,0,0,0));
    
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    contentPanel.add(side);
    contentPanel.add(options);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
    
    // The label and combo form the top row; the three option panels sit top-aligned in the row
    // below.
    super.getContentPane().add(contentPanel, BorderLayout.CENTER);
    
    super.pack();
}


public void setExpandRowsVisible(boolean visible) {
    // This only hides or shows the box; searchOptions.expandRows keeps its value.
    if (visible) {
        expandRowsBox.setVisible(true);
    } else {
        expandRowsBox.setVisible(false);
    }
}


public void setVisible(boolean visible) {
    if (visible) {
        // Keeps the close button from taking focus when it is clicked.
        cancelButton.setRequestFocusEnabled(false);
        // Only a dialog that was not already showing marks the options changed and puts focus in
        // the combo editor. Re-showing an open dialog leaves both alone.
        boolean focus = !isShowing();
        if (focus) {
            searchOptions.changed = true;
        }
        super.setVisible(true);
        if (focus) {
            findCombo.getEditor().getEditorComponent().requestFocus();
        }
    } else {
        super.setVisible(false);
    }
}


/**
 * Binds Escape and Enter on the combo box editor to the dialog's cancel and find actions.
 */
public void installKeyBindings()
{
    createComboActions();
    JComponent comp = (JComponent) findCombo.getEditor().getEditorComponent();
    // WHEN_FOCUSED bindings act only while the editor has focus, which is when the dialog keys are
    // unregistered.
    InputMap inputMap = comp.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.put(cancelPressedKey,  "cancelPressed");
    inputMap.put(cancelReleasedKey, "cancelReleased");
    inputMap.put(enterPressedKey,   "enterPressed");
    inputMap.put(enterReleasedKey,  "enterReleased");

    ActionMap actionMap = comp.getActionMap();
    actionMap.put("cancelPressed", comboCancelPressedAction);
    actionMap.put("cancelReleased", comboCancelReleasedAction);
    actionMap.put("enterPressed", enterPressedAction);
    actionMap.put("enterReleased", enterReleasedAction);
}


/**
 * Creates the key actions once; a key press that closed the combo popup is not passed on to the buttons.
 */
public void createComboActions()
{
    if (comboCancelPressedAction == null)
    {
        comboCancelPressedAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A press while the popup is open only records popupShown and leaves the popup to
                // close itself. Otherwise Escape shows the close button as pressed, and cancel
                // runs on release.
                if (!popupShown)
                {
                    if (findCombo.isPopupVisible())
                    {
                        popupShown = true;
                    }
                    else if (cancelAction.isEnabled())
                    {
                        setButtonPressed(cancelButton, true);
                    }
                }
            }
        };
        
        comboCancelReleasedAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancels only if the press marked the button pressed and no popup was involved.
                // For example, Escape with the list open sets popupShown on press, so this release
                // skips cancel and the dialog stays open.
                if (!findCombo.isPopupVisible() && !popupShown)
                {
                    if (isButtonPressed(cancelButton))
                    {
                        if (cancelAction.isEnabled())
                        {
                            setButtonPressed(cancelButton, false);
                            cancel();
                        }
                    }
                }
                // The flag is cleared on every release so the next key pair starts fresh.
                popupShown = false;
            }
        };
        
        enterPressedAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!popupShown)
                {
                    if (findCombo.isPopupVisible())
                    {
                        popupShown = true;
                    }
                    else if (okAction.isEnabled())
                    {
                        // Enter runs the find on press, showing the button as pressed around the
                        // ok() call.
                        setButtonPressed(okButton, true);
                        ok();
                        setButtonPressed(okButton, false);
                    }
                }
            }
        };
        
        enterReleasedAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The release runs no find; its effect is clearing popupShown for the next key
                // press.
                if (!findCombo.isPopupVisible() && !popupShown)
                {
                    if (okAction.isEnabled())
                    {
                    }
                }
                popupShown = false;
            }
        };
    }
}


public int confirmWrapAround()
{
    // Returns the JOptionPane result: YES_OPTION or NO_OPTION, or CLOSED_OPTION if the message is
    // dismissed.
    return JOptionPane.showConfirmDialog(this, LocalizedText.translate("find.complete.selection.message"), LocalizedText.translate("application.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    
}


public void showNoMoreMatches()
{
    JOptionPane.showMessageDialog(this, LocalizedText.translate("find.complete.message"), LocalizedText.translate("application.title"), JOptionPane.INFORMATION_MESSAGE);
    
}


public void changeLocale(Locale oldLocale, Locale newLocale) {
    super.changeLocale(oldLocale, newLocale);
    // A TitledBorder holds a fixed string, so its title is retranslated here.
    directionBorder.setTitle(LocalizedText.stripMnemonic("find.direction"));
}


public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
   // Resizing is allowed during the change so that onLocaleRefreshed can pack to the new text
   // sizes and then fix the size again.
   setResizable(true);
}


/* (non-Javadoc)
 * @see unnamed.LocaleChangeListener#onLocaleRefreshed(Locale, Locale)
 */
public void onLocaleRefreshed(Locale oldLocale, Locale newLocale) {
    pack();
    setResizable(false);
}

}    // End of FindDialog
