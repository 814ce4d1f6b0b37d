package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Lets a frame be moved by dragging one of its components.
 */
public class WindowDragHandler extends MouseAdapter
    implements MouseMotionListener {

  public WindowDragHandler(JFrame parentWindow, JComponent handleTarget) {

    parentFrame = parentWindow;
    dragTargetComponent = handleTarget;

    dragTargetComponent.addMouseListener(this);
    dragTargetComponent.addMouseMotionListener(this);
  }

  public JFrame    parentFrame;
  public JComponent  dragTargetComponent;

  /**
   * On mousePressed, the initial position of the mouse when the dragging
   * operation started is saved. It is used in mouseDragged to calculate the
   * distance the mouse moved.
   */
  public Point   pressPoint;

  /**
   * On mousePressed, the initial position of the frame being dragged is
   * saved. It is used in mouseDragged to calculate the new frame location
   * during dragging.
   */
  public Point   frameOrigin;

  /**
   * The last mouse position handled in mouseDragged, used to skip events
   * where the mouse did not move.
   */
  public Point   lastPoint;

  /**
   * Saves the mouse position in screen coordinates and the frame location
   * at the start of a drag.
   */
  public void mousePressed(MouseEvent event) {

    // Save coordinates where is event occurred
    pressPoint = (Point)event.getPoint().clone();

    // Screen coordinates are used because the handle moves with the frame. Component coordinates
    // would shift during the drag.
    SwingUtilities.convertPointToScreen(pressPoint, dragTargetComponent);

    // Save frame's current layout position
    frameOrigin = parentFrame.getLocation();

    lastPoint = pressPoint;
  }


  /**
   * No operation
   */
  public void mouseMoved(MouseEvent event) {
  }

  /**
   * Moves the frame by the distance the mouse was dragged, in screen
   * coordinates.
   */
  public void mouseDragged(MouseEvent event) {

    // A drag with no recorded press, or after release, does nothing.
    if (pressPoint == null) {
      return;
    }
    // A maximized or full screen frame is not moved

    if (!fillsScreen()) {
      Point eventPoint = (Point)event.getPoint().clone();

      SwingUtilities.convertPointToScreen(eventPoint, dragTargetComponent);

      // Skips setLocation when the pointer has not moved.
      if (!eventPoint.equals(lastPoint)) {
        // Offsets are measured from the press point, not the previous event, so errors don't build
        // up. For example, pressing at (100,50) and dragging to (130,40) moves a frame from
        // (200,200) to (230,190).
        int deltaX = eventPoint.x - pressPoint.x;
        int deltaY = eventPoint.y - pressPoint.y;

        parentFrame.setLocation(frameOrigin.x + deltaX,
            frameOrigin.y + deltaY);
        lastPoint = eventPoint;
      }
    }
  }

  /**
   * Clears the press point, ending the drag
   */
  public void mouseReleased( MouseEvent event) {

    pressPoint = null;
  }

  // True when maximized both ways or covering the whole screen
  private boolean fillsScreen() {

    int state = parentFrame.getExtendedState();

    // Full screen counts as location (0,0) with a size equal to the whole screen.
    return((state & JFrame.MAXIMIZED_HORIZ) != 0 &&
        (state & JFrame.MAXIMIZED_VERT) != 0) ||
        (parentFrame.getLocation().equals(zeroPoint) &&
        parentFrame.getSize().equals(screenSize));
  }

  public Point zeroPoint = new Point(0, 0);

  /**
   * Read once when the handler is created; later screen changes are not seen.
   */
  public Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
}
