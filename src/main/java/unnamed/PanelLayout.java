package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Border layout of a panel that docks tool bars; it tells on which side
 * ("North", "West"...) a tool bar is docked.
 */
public class PanelLayout extends BorderLayout {

  /** Returns the side the component was added to. */
  public String getSide(final Component c) {
    // Null when the component was added without a constraint.
    return (String) getConstraints(c);
  }
}
