/*
 * Single-method callback interface; implementers receive ValueChangeEvent objects through handle.
 */
package unnamed;

public interface ProgressListener {
  
  public void handle(ValueChangeEvent event);

}
