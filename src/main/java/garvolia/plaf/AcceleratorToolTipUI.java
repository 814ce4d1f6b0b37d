/*
 * Supplies a Metal tooltip UI that appends a keyboard shortcut taken from the owning button's
 * Action, not only the usual accelerator. One instance is shared by every tooltip through
 * createUI; installUI records the tooltip and delimiter that getAcceleratorString later reads, and
 * uninstallUI clears the tooltip.
 */
package garvolia.plaf;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

import unnamed.ToolbarButton;
import unnamed.ToolbarToggleButton;

public class AcceleratorToolTipUI extends MetalToolTipUI
{

    private static final AcceleratorToolTipUI sharedInstance = new AcceleratorToolTipUI();
    private JToolTip toolTip;
    /**
     * Read from the look and feel on install, falling back to "-" when that key is absent.
     */
    private String acceleratorDelimiter;

    public AcceleratorToolTipUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        toolTip = (JToolTip)c;
        acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if(acceleratorDelimiter == null)
            acceleratorDelimiter = "-";
    }

    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);
        toolTip = null;
    }

    /**
     * For toolbar buttons or components flagged with the client property, the text comes from the
     * Action's ACCELERATOR_KEY, e.g. a control-S keystroke with the default delimiter gives the
     * modifier text, "-", then "S", such as "Ctrl-S"; a missing tooltip, component, action or
     * keystroke yields "".
     */
    public String getAcceleratorString()
    {
        if(toolTip == null || isAcceleratorHidden())
            return "";
        JComponent component = toolTip.getComponent();
        if(component == null)
            return "";
        // The cast below assumes any component flagged through the client property is an
        // AbstractButton.
        if((component instanceof ToolbarButton) || (component instanceof ToolbarToggleButton) || Boolean.TRUE.equals(component.getClientProperty("garvolia.plaf.tooltip.accelerator")))
        {
            Action action = ((AbstractButton)component).getAction();
            if(action == null)
                return "";
            KeyStroke keyStroke = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
            if(keyStroke == null)
                return "";
            int modifiers = keyStroke.getModifiers();
            return KeyEvent.getKeyModifiersText(modifiers) + acceleratorDelimiter + KeyEvent.getKeyText(keyStroke.getKeyCode());
        } else
        {
            return super.getAcceleratorString();
        }
    }

    public boolean isAcceleratorHidden()
    {
        // An absent setting counts as not hidden.
        Boolean value = (Boolean)UIManager.get("ToolTip.hideAccelerator");
        return value != null && value.booleanValue();
    }

}
