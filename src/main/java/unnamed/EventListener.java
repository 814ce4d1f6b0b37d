package unnamed;

/**
 * Receives the events of views.
 */
public interface EventListener {

  public void onEvent(View event);

}
