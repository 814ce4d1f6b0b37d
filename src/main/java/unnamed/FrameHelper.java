package unnamed;

/**
 * Helper object bound to a main frame (MainWindow.getFrameHelper).
 */
public class FrameHelper {

  public final MainFrame frame;

  public FrameHelper(final MainFrame frame) {
    this.frame = frame;
  }
}
