package unnamed;

/**
 * Optional context of a file open request.
 */
public interface Editor {

  /** Returns true if the query input should get the focus after a failed open. */
  public boolean shouldFocusQuery();
}
