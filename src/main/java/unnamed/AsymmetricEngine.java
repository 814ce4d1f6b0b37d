package unnamed;

public interface AsymmetricEngine {
  
  public byte[] transform(byte[] buf, int offs, int len) throws EngineException;
  
  
  public void onStateChange(boolean added, EngineListener listener);

}
