/*
 * A toolbar filler whose minimum and preferred sizes are 0 by 0; its maximum is 0 by
 * Short.MAX_VALUE in a horizontal toolbar and 0 by 0 otherwise.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ToolBarFiller extends JComponent {
  public JToolBar toolBar;

  public ToolBarFiller(MainWindow window, JToolBar bar) {
    super();
    host = window;
    toolBar = bar;
  }

  public Dimension getMinimumSize() {
    return fixedSize;
  }

  public Dimension getPreferredSize() {
    return fixedSize;
  }

  public Dimension getMaximumSize() {
    // Orientation is read on every call, so a toolbar switched to vertical gets the fixed size.
    return toolBar.getOrientation() == SwingConstants.HORIZONTAL ? maximumSize
        : fixedSize;
  }

  public final Dimension fixedSize = new Dimension(0, 0);

  public final Dimension maximumSize = new Dimension(0, Short.MAX_VALUE);

  private final MainWindow host;
}
