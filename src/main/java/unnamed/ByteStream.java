/*
 * Declares the operations a byte stream offers: check availability, write, read and flush.
 */
package unnamed;

/**
 * A byte stream interface.
 */
public interface ByteStream {

    public int available();

    public void writeBytes(byte[] b, int off, int len);

    public int readBytes(byte[] b, int off);
    
    public void flush();
    
}
