package unnamed;

/**
 * Receives the events of views.
 */
public interface MenuEntryListener {

  /**
   * Receives the view that the event belongs to.
   */
  public void onEvent(View view);

}
