/*
 * Keeps the Kunststoff combo box look but supplies an AutoWidthComboPopup, built on the same combo
 * box, as its popup.
 */
package garvolia.plaf;

import com.incors.plaf.kunststoff.KunststoffComboBoxUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

import unnamed.AutoWidthComboPopup;

public class FullWidthComboBoxUI extends KunststoffComboBoxUI
{

    public FullWidthComboBoxUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new FullWidthComboBoxUI();
    }

    public ComboPopup createPopup()
    {
        AutoWidthComboPopup popup = new AutoWidthComboPopup(comboBox);
        // Links the popup to its combo box in the accessibility tree.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
}
