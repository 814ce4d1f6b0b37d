package unnamed;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A JPanel that views or edits a model.
 */
public abstract class StyledPanel extends JPanel {

  /** The look and feel's text color. */
  public static final Color textColor = UIManager.getColor("text");
  /** The look and feel's control color. */
  public static final Color controlColor = UIManager.getColor("control");
  /** The model this panel will view or edit. */
  public ParentedNode model;



  /**
   * Sets the model, refreshes the panel and enables it only if a model is given.
   */
  public void setModel(ParentedNode model) {
    // refresh runs before setEnabled, so it sees the new model, which may be null, while the panel
    // still has its old enabled state.
    this.model = model;
    refresh(true, false);
    setEnabled(model != null);
  }


  /**
   * Returns the model.
   */
  public ParentedNode getModel() {
    return model;
  }


  /**
   * Refreshes the panel.
   */
  public abstract void refresh(boolean modelChanged, boolean filterChanged);


  /** Whether this panel is active. */
  public boolean active;

  {
    // The instance initializer runs before any subclass constructor body, so every panel starts
    // active.
    this.active = true;
  }
}
