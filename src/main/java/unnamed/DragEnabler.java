package unnamed;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

/**
 * A class containing methods that set the drag mode of the Swing components that support this mode.
 */
public final class DragEnabler {

  /**
   * Do not instantiate this class.
   */
  private DragEnabler() {
    super();
  }



  /**
   * Enables the drag mode of the given component if it is one of the components that support it.
   *
   * @param component The component to be drag-enabled.
   */
  public static void enableDrag(JComponent component) {
    applyDrag(component, true);
  }


  /**
   * Sets the drag mode of the given component if it is one of the components that support it.
   *
   * @param component The component whose drag mode is set.
   * @param drag      True to enable dragging, false to disable it.
   */
  public static void applyDrag(JComponent component, boolean drag) {
    if (component instanceof JTextComponent) {
      ((JTextComponent) component).setDragEnabled(drag);
    } else if (component instanceof JTable) {
      ((JTable) component).setDragEnabled(drag);
    } else if (component instanceof JTree) {
      ((JTree) component).setDragEnabled(drag);
    } else if (component instanceof JFileChooser) {
      ((JFileChooser) component).setDragEnabled(drag);
    } else if (component instanceof JList) {
      ((JList) component).setDragEnabled(drag);
    }
  }
}
