package unnamed;

/**
 * An object told to refresh itself, such as the frame when the current view changes.
 */
public interface Refreshable {

  public void refresh();
}
