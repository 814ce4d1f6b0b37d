package garvolia.net.mailtoe;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import unnamed.BrowserLauncher;
import unnamed.FailingURLConnection;

public class Handler extends URLStreamHandler {
    public URLConnection openConnection(URL u) throws IOException {

        // Hand the plain mailto form of the address to the external mail client
        BrowserLauncher.openUrl("mailto"+u.toExternalForm().substring(7));

        return new FailingURLConnection(u);
    }
}
