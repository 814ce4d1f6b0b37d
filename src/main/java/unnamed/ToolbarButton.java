/*
 * Toolbar button that shows only its action's icon. While hideActionText is set, any text or
 * mnemonic given to it is blanked. The tooltip is the action's name, and the border is not
 * painted, with a HoverBorderListener added. A non-null help id is registered for context help.
 */
package unnamed;

import java.awt.Component;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Standard toolbar button.
 */
public class ToolbarButton extends JButton
{
	public ToolbarButton()
	{
		this(null, null);
	}

	public ToolbarButton(Action action, String helpID)
	{
		// Set before setAction, so the overridden setText and setMnemonic already blank what the
		// action supplies.
		putClientProperty("hideActionText", Boolean.TRUE);
		// setHideActionText is called only when JavaVersion reports at least 1.6.
		if (1.6 <= JavaVersion.getJavaVersion())
		{
			setHideActionText(true);
		}
		setAction(action);
		configure();
		if (helpID != null)
		{
			CSH.setHelpIDString(this, helpID);
		}
	}
	
	private void configure()
	{
		setOpaque(false);
		setAlignmentX(Component.LEFT_ALIGNMENT);

		setBorderPainted(false);
		addMouseListener(new HoverBorderListener());

		// Registration is needed because no tooltip text is ever set; the tooltip comes from the
		// getToolTipText override.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void setText(String text)
	{
		if (Boolean.TRUE.equals(getClientProperty("hideActionText")))
		{
			text = "";
		}
		super.setText(text);
	}
	
	public String getToolTipText()
	{
		// Returns no tooltip when the look and feel hides toolbar tooltips.
		if (UIManager.getBoolean("ToolTip.hideOnToolBar"))
		{
			return null;
		}

		Action action = getAction();
		if (action == null)
		{
			return null;
		}
		return (String)action.getValue(Action.NAME);
	}
	
	public void setMnemonic(int mnemonic)
	{
		if (Boolean.TRUE.equals(getClientProperty("hideActionText")))
		{
			mnemonic = 0;
		}
		super.setMnemonic(mnemonic);
	}

	public void setMnemonic(char mnemonic)
	{
		if (Boolean.TRUE.equals(getClientProperty("hideActionText")))
		{
			mnemonic = 0;
		}
		super.setMnemonic(mnemonic);
	}
}
