package unnamed;

public interface Event {
  
  public void onEvent(ValueChangeEvent event);

}
