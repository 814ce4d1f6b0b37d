/*
 * Models a URL connection with no content: connecting does nothing, and any attempt to read its
 * input fails with an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class EmptyUrlConnection extends URLConnection {
	public EmptyUrlConnection(URL url) {
		super(url);
	}

	public InputStream getInputStream() throws IOException {
		// The exception carries no message.
		throw new IOException();
	}

	/************************************************************************
	 * connect
	 ************************************************************************/
	public void connect() throws IOException {
	}
}
