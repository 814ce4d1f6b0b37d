package garvolia.net.httpe;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import unnamed.BrowserLauncher;
import unnamed.EmptyUrlConnection;

public class Handler extends URLStreamHandler {
    public URLConnection openConnection(URL u) throws IOException {

        // Hand the plain http form of the address to the external browser
        BrowserLauncher.openUrl("http"+u.toExternalForm().substring(5));

        // The browser already has the address, so callers receive an EmptyUrlConnection for the
        // original URL.
        return new EmptyUrlConnection(u);
    }
}
