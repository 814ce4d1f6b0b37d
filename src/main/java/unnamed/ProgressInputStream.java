package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Поток с отслеживанием прогресса чтения.
 */
public class ProgressInputStream extends FilterInputStream implements ProgressSource {

    public int totalBytes;

    /**
     * Create a new ProgressInputStream
     *
     * @param in the input stream
     * @throws IOException in case of I/O error
     */
    public ProgressInputStream(InputStream in) throws IOException {
        super(in);
        // The total is a snapshot of available() taken when the stream is wrapped, and all
        // progress is measured against it.
        totalBytes = in.available();
    }

    public int read() throws IOException {
        int read = super.read();
        // Progress is reported after every read, including one that returns -1 at end of stream.
        reportProgress();
        return read;
    }

    public int read(byte[] b) throws IOException {
        int read = super.read(b);
        reportProgress();
        return read;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);
        reportProgress();
        return read;
    }

    /**
     * Notify progress listeners of read operation
     *
     * @throws IOException in case of I/O error
     */
    public void reportProgress() throws IOException {
        if (progressListener != null) {
            int available = available();
            // For example, a total of 1000 with 250 still available gives a value of 750 and a
            // ratio of 0.75.
            int value = totalBytes - available;
            // An empty stream reports a ratio of 1 instead of dividing by zero.
            double ratio = (totalBytes == 0) ? 1 : (double) value / totalBytes;
            progress.setValue(value);
            progress.setRatio(ratio);
            progressListener.handle(progress);
        }
    }

    /**
     * The same event object is mutated and reused for every report, so listeners must not keep it.
     */
    public ValueChangeEvent progress = new ValueChangeEvent(this, 0, 0.0);
    public ProgressListener progressListener;

    // Sets the progress listener.
    public void handle(ProgressListener listener) {
        progressListener = listener;
    }
}
