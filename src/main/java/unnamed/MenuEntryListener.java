package unnamed;

/**
 * Receives menu entry events.
 */
public interface MenuEntryListener {

  public void onEvent(MenuEntry event);

}
