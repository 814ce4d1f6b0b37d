/*
 * Opens each URL by wrapping it in a new ImageUrlConnection, so no connection is shared between
 * calls.
 */
package garvolia.radio.net.image;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import unnamed.ImageUrlConnection;

public class Handler extends URLStreamHandler {
  public URLConnection openConnection(URL url) throws IOException {
    return new ImageUrlConnection(url);
  }
}
