package unnamed;

/**
 * The frame helper of the main window.
 */
public class MainWindowHelper extends FrameHelper {

  public MainWindowHelper(final MainWindow window) {
    super(window);
  }
}
