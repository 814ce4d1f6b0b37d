/*
 * Wraps a stream so each read stores its byte count in lastRead, and reportProgress adds that
 * count to totalRead before the parent's progress reporting runs.
 */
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

    // counts the bytes of each read before reporting the progress
    public int read() throws IOException {
        final int b = in.read();
        // An end-of-stream result of -1 counts as zero bytes; any other result counts as one.
        lastRead = (b == -1) ? 0 : 1;
        reportProgress();
        return b;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        final int n = in.read(b, off, len);
        // A -1 end-of-stream result is clamped to 0 so that totalRead is never lowered.
        lastRead = Math.max(n, 0);
        reportProgress();
        return n;
    }

    public int available() {
        // Bytes still expected, measured against totalBytes; for example, a total of 100 after 40
        // bytes read gives 60.
        return totalBytes - totalRead;
    }

    public void reportProgress() throws IOException {
        totalRead += lastRead;
        super.reportProgress();
    }
}
