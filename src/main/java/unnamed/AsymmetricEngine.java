/*
 * Declares an engine initialised by init, then applied to byte ranges through processBlock.
 */
package unnamed;

public interface AsymmetricEngine {
  
  public byte[] processBlock(byte[] buf, int offs, int len) throws EngineException;
  
  
  public void init(boolean forSigning, CipherParams params);

}
