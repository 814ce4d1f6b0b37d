package unnamed;

/**
 * Receives menu entry events.
 */
public interface EventListener {

  public void onEvent(MenuEntry event);

}
