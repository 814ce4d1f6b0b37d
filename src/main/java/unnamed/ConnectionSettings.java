package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Settings for the program's outgoing connections, read from the preferences:
 * the HTTP proxy "connection.proxy.host" and "connection.proxy.port". Without
 * a host the JVM's own proxy settings (http.proxyHost, http.proxyPort) apply.
 */
public final class ConnectionSettings {

    private final String proxyHost;
    private final int proxyPort;

    public ConnectionSettings(final Preferences prefs) {
        proxyHost = prefs.get("connection.proxy.host", "");
        proxyPort = prefs.getInt("connection.proxy.port", 80);
    }

    public URLConnection openConnection(final URL url) throws IOException {
        if (proxyHost.length() == 0) {
            return url.openConnection();
        }
        return url.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(proxyHost, proxyPort)));
    }

}
