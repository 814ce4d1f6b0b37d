package unnamed;

public interface Event {
  
  public void handle(ValueChangeEvent event);

}
