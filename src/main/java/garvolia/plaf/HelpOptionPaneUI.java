/*
 * Provides an option pane UI whose standard buttons get localized text and numeric mnemonics from
 * UIManager. getButtons builds the button list and fills the mnemonics field with one entry per
 * button. addButtonComponents, which runs afterwards on that list, turns it into components,
 * applies those mnemonics, makes the first button the root pane's default and evens out button
 * margins. When the pane has its own options, only the first of them is appended after the
 * standard buttons.
 */
package garvolia.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public final class HelpOptionPaneUI extends BasicOptionPaneUI
{

    /**
     * Parallel to the array last returned by getButtons: entry i is the mnemonic for button i.
     */
    private int mnemonics[];

    public HelpOptionPaneUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new HelpOptionPaneUI();
    }

    /**
     * Null or empty input adds nothing, which also covers getButtons returning null when no option
     * pane is set.
     */
    public void addButtonComponents(Container container, Object buttons[], int initialIndex)
    {
        if(buttons == null || buttons.length == 0)
            return;
        boolean addToContainer = true;
        int numButtons = buttons.length;
        JButton createdButtons[] = null;
        int maxWidth = 0;
        // A length mismatch means the mnemonics belong to some other button list, so they are
        // dropped rather than indexed out of range.
        if(mnemonics != null && mnemonics.length != buttons.length)
            mnemonics = null;
        boolean sizeButtonsToSameWidth = getSizeButtonsToSameWidth();
        if(sizeButtonsToSameWidth)
            createdButtons = new JButton[numButtons];
        for(int counter = 0; counter < numButtons; counter++)
        {
            Object button = buttons[counter];
            Component newComponent;
            // A non-button component is added as is and turns off width syncing for the whole row,
            // since addToContainer stays false from here on.
            if((button instanceof Component) && !(button instanceof JButton))
            {
                addToContainer = false;
                newComponent = (Component)button;
                container.add(newComponent);
                hasCustomComponents = true;
            } else
            {
                JButton aButton;
                // A caller-supplied JButton keeps its own font, listeners and mnemonic; only
                // buttons built here from an icon or text receive them.
                if(button instanceof JButton)
                {
                    aButton = (JButton)button;
                } else
                {
                    if(button instanceof Icon)
                    {
                        aButton = new JButton((Icon)button);
                    } else
                    {
                        aButton = new JButton(button.toString());
                    }
                    applyButtonFont(aButton);
                    ActionListener actionListener = createButtonActionListener(counter);
                    if(actionListener != null)
                        aButton.addActionListener(actionListener);
                    if(mnemonics != null)
                        aButton.setMnemonic(mnemonics[counter]);
                }
                // Applied to every button, supplied ones included.
                aButton.setMultiClickThreshhold(UIManager.getInt("OptionPane.buttonClickThreshhold"));
                container.add(aButton);
                newComponent = aButton;
            }
            if(sizeButtonsToSameWidth && addToContainer && (newComponent instanceof JButton))
            {
                if(createdButtons != null)
                    createdButtons[counter] = (JButton)newComponent;
                maxWidth = Math.max(maxWidth, newComponent.getMinimumSize().width);
            }
            // The first entry gets initial focus; if it is a button, it becomes the root pane's
            // default button once it is placed in a window, so Enter activates it.
            if(counter == 0)
            {
                initialFocusComponent = newComponent;
                if(initialFocusComponent instanceof JButton)
                    ((JButton)initialFocusComponent).addAncestorListener(new AncestorListener() {

                        public void ancestorAdded(AncestorEvent event)
                        {
                            JButton button = (JButton)event.getComponent();
                            JRootPane root = SwingUtilities.getRootPane(button);
                            if(root != null)
                                root.setDefaultButton(button);
                        }

                        public void ancestorRemoved(AncestorEvent event)
                        {
                        }

                        public void ancestorMoved(AncestorEvent event)
                        {
                        }

                    });
            }
        }

        ((BasicOptionPaneUI.ButtonAreaLayout)container.getLayout()).setSyncAllWidths(sizeButtonsToSameWidth && addToContainer);
        // Two or fewer buttons get 8-pixel side margins and more get 4, e.g. Yes, No and Cancel
        // give 4; top and bottom stay 2.
        if(sizeButtonsToSameWidth && addToContainer)
        {
            int spacing = numButtons <= 2 ? 8 : 4;
            for(int counter = 0; counter < numButtons; counter++)
                if(createdButtons != null)
                    createdButtons[counter].setMargin(new Insets(2, spacing, 2, spacing));

        }
    }

    /**
     * Each option type maps to localized texts: YES_NO to Yes and No, YES_NO_CANCEL adds Cancel,
     * OK_CANCEL to OK and Cancel, and any other type to OK alone. Supplied options add one slot at
     * the end, e.g. OK_CANCEL with options {A, B} gives [OK, Cancel, A] and mnemonics [ok, cancel,
     * 0]. Without an option pane it returns null.
     */
    public Object[] getButtons()
    {
        if(optionPane != null)
        {
            Object options[] = optionPane.getOptions();
            boolean suppliedOptions = options != null;
            int type = optionPane.getOptionType();
            Locale locale = optionPane.getLocale();
            Object buttons[];
            if(type == JOptionPane.YES_NO_OPTION)
            {
                buttons = new Object[2 + (suppliedOptions ? 1 : 0)];
                buttons[0] = UIManager.get("OptionPane.yesButtonText", locale);
                buttons[1] = UIManager.get("OptionPane.noButtonText", locale);
                mnemonics = new int[2 + (suppliedOptions ? 1 : 0)];
                mnemonics[0] = loadMnemonic("OptionPane.yesButtonMnemonic", locale);
                mnemonics[1] = loadMnemonic("OptionPane.noButtonMnemonic", locale);
            } else
            if(type == JOptionPane.YES_NO_CANCEL_OPTION)
            {
                buttons = new Object[3 + (suppliedOptions ? 1 : 0)];
                buttons[0] = UIManager.get("OptionPane.yesButtonText", locale);
                buttons[1] = UIManager.get("OptionPane.noButtonText", locale);
                buttons[2] = UIManager.get("OptionPane.cancelButtonText", locale);
                mnemonics = new int[3 + (suppliedOptions ? 1 : 0)];
                mnemonics[0] = loadMnemonic("OptionPane.yesButtonMnemonic", locale);
                mnemonics[1] = loadMnemonic("OptionPane.noButtonMnemonic", locale);
                mnemonics[2] = loadMnemonic("OptionPane.cancelButtonMnemonic", locale);
            } else
            if(type == JOptionPane.OK_CANCEL_OPTION)
            {
                buttons = new Object[2 + (suppliedOptions ? 1 : 0)];
                buttons[0] = UIManager.get("OptionPane.okButtonText", locale);
                buttons[1] = UIManager.get("OptionPane.cancelButtonText", locale);
                mnemonics = new int[2 + (suppliedOptions ? 1 : 0)];
                mnemonics[0] = loadMnemonic("OptionPane.okButtonMnemonic", locale);
                mnemonics[1] = loadMnemonic("OptionPane.cancelButtonMnemonic", locale);
            } else
            {
                buttons = new Object[1 + (suppliedOptions ? 1 : 0)];
                buttons[0] = UIManager.get("OptionPane.okButtonText", locale);
                mnemonics = new int[1 + (suppliedOptions ? 1 : 0)];
                mnemonics[0] = loadMnemonic("OptionPane.okButtonMnemonic", locale);
            }
            if(suppliedOptions)
                buttons[buttons.length - 1] = options[0];
            return buttons;
        } else
        {
            return null;
        }
    }

    /**
     * Reads the key as a String for the given locale and parses it as a decimal key code; a
     * missing or non-numeric value yields 0.
     */
    private int loadMnemonic(String key, Locale locale)
    {
        String value = (String)UIManager.get(key, locale);
        if(value == null)
            return 0;
        try
        {
            return Integer.parseInt(value);
        }
        catch(NumberFormatException nfe)
        {
            return 0;
        }
    }

    /**
     * When the look and feel defines no button font, the button keeps the one it already has.
     */
    private void applyButtonFont(JButton button)
    {
        Font font = UIManager.getFont("OptionPane.buttonFont");
        if(font != null)
            button.setFont(font);
    }
}
