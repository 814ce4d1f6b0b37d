package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream
        extends ProgressInputStream {

    public int lastRead;
    public int totalRead;

    public CountingInputStream(InputStream in) throws IOException {
        super(in);
    }

    public int read() throws IOException {
        lastRead = super.read();
        return lastRead;
    }

    public int read(byte[] b) throws IOException {
        lastRead = super.read(b);
        return lastRead;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        lastRead = super.read(b, off, len);
        return lastRead;
    }

    public int available() {
        return totalBytes - totalRead;
    }

    public void reportProgress() throws IOException {
        totalRead += lastRead;
        super.reportProgress();
    }
}
