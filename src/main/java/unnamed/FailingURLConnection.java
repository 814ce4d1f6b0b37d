/*
 * A URLConnection that connects without error but whose input stream can never be read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FailingURLConnection extends URLConnection
{
    public FailingURLConnection(URL url) {
        super(url);
    }

    public void connect() throws IOException
    {
        // do nothing
    }

    public InputStream getInputStream() throws IOException
    {
        // Every read attempt fails here, so callers always take their IOException path.
        throw new IOException();
    }
}
