package unnamed;

/**
 * Optional context of a file open request.
 */
public interface FileOpenContext {

  /** Returns true if the query input should get the focus after a failed open. */
  public boolean shouldFocusQuery();
}
