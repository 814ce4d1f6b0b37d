package unnamed;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public final class ToolbarToggleButton extends JToggleButton {

  public void init() {
    setOpaque(false);
    setAlignmentX(LEFT_ALIGNMENT);
    setBorderPainted(false);

    addMouseListener(new HoverBorderListener());

    setToolTipsEnabled(true);

    // Needed because the tooltip comes from the overridden getToolTipText, not from
    // setToolTipText.
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  public ToolbarToggleButton(Action action, String helpId) {

    // Icon only: the action's text is not shown
    putClientProperty("hideActionText", Boolean.TRUE);
    // setHideActionText exists only from Java 6 on. The client property set above is also read by
    // setMnemonic.
    if (1.6 <= JavaVersion.getJavaVersion()) {
      setHideActionText(true);
    }
    setAction(action);
    // Runs after setAction, so the action cannot overwrite the border and opacity settings.
    init();
    CSH.setHelpIDString(this, helpId);
  }

  /**
   * Any label, including the action's name, is replaced by an empty string.
   */
  public void setText(String label) {

    // Icon button (toolbar)
    super.setText("");
  }

  public void setMnemonic(int mnemonic) {

    // With no text shown there is nothing to underline, so the mnemonic is cleared.
    if (Boolean.TRUE.equals(getClientProperty("hideActionText"))) {
      mnemonic = '\0';
    }
    super.setMnemonic(mnemonic);
  }

  public void setMnemonic(char mnemonic) {

    if (Boolean.TRUE.equals(getClientProperty("hideActionText"))) {
      mnemonic = '\0';
    }

    super.setMnemonic(mnemonic);
  }

  private boolean toolTipsEnabled = false;

  /**
   * Sets whether the action's name is shown as a tooltip.
   *
   * @param newValue true to show the tooltip, false otherwise.
   */
  public void setToolTipsEnabled(boolean newValue) {
    toolTipsEnabled = newValue;
  }

  /**
   * Returns whether the action's name is shown as a tooltip.
   *
   * @return  true if the tooltip is shown, false otherwise.
   */
  public boolean getToolTipsEnabled() {
    return toolTipsEnabled;
  }

  public String getToolTipText() {
    // Null means no tooltip: shown when disabled or when the look and feel sets
    // ToolTip.hideOnToolBar.
    if (!getToolTipsEnabled() || UIManager.getBoolean("ToolTip.hideOnToolBar")) {
      return null;
    }
    Action action = getAction();
    if (action == null) {
      return null;
    }
    return (String)action.getValue(Action.NAME);
  }
}
