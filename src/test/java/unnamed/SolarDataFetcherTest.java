/*
 * Points the solar data fetcher at local HTTP servers through the proxy settings and checks which
 * exception each unusable answer raises. serve starts an in-process server that returns one fixed
 * status and body to every request. startStandIn compiles and starts a separate stub with given
 * values. failure runs a single fetch, returns what it threw and stops the server, and the @After
 * hook stops any server still left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SolarDataFetcherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void unusableAnswersRaiseWhatStartSolarUpdateReports() throws Exception {
        // A 503 answer gives a ResponseException, not a format change, which carries both the code
        // and the reason phrase.
        ResponseException status = (ResponseException) failure(serve(503, "busy\n"));
        assertFalse(status instanceof FormatChangedException);
        assertEquals(503, status.getCode());
        assertEquals("Service Unavailable", status.getResponseMessage());

        // Status 200 with a body in a different layout must raise FormatChangedException.
        assertTrue(failure(serve(200, "#\n#\n#\n#\n#\n#\n#\nSolar flux 73 and estimated planetary A-index 3.\n"
                + "The estimated planetary K-index at 2100 UTC on 01 March was 1.\n")) instanceof FormatChangedException);
        // The stub is started with the values 361, 3 and 1; a fetch through it must also end in
        // FormatChangedException.
        server = startStandIn(tmp.newFolder(), 361, 3, 1);
        assertTrue(failure(settings(server.getAddress().getPort())) instanceof FormatChangedException);
    }

    private Exception failure(ConnectionSettings settings) {
        try {
            SolarDataFetcher fetcher = new SolarDataFetcher();
            // A listener that ignores every progress event.
            fetcher.handle(new ProgressListener() { // the window's progress bar
                public void handle(ValueChangeEvent event) {
                }
            });
            fetcher.fetch(settings);
        } catch (Exception e) {
            return e;
        } finally {
            // Stops the server whether or not the fetch threw; stop also nulls the field, so the
            // @After hook finds nothing left to do.
            stop();
        }
        // Reached only when fetch returned normally.
        fail("fetch succeeded");
        return null;
    }

    /** Compiles the stand-in stubs/SolarServer.java into the folder and starts it on a free loopback port. */
    static HttpServer startStandIn(File dir, int flux, int a, int k) throws Exception {
        // The path is relative to the working directory; the compiler's run returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                new String[] {"-d", dir.getPath(), "stubs/SolarServer.java"}));
        // The class exists only after compiling, so it is loaded from the output folder and its
        // static start(port, flux, a, k) is called by reflection, with port 0 meaning any free
        // port.
        Class stub = new URLClassLoader(new URL[] {dir.toURI().toURL()}).loadClass("SolarServer");
        return (HttpServer) stub.getMethod("start", new Class[] {int.class, int.class, int.class, int.class})
                .invoke(null, new Object[] {Integer.valueOf(0), Integer.valueOf(flux), Integer.valueOf(a), Integer.valueOf(k)});
    }

    /** A loopback server giving every request the same answer. */
    private ConnectionSettings serve(final int status, final String body) throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("ISO-8859-1");
                // Sends the exact body length, so the client reads the whole body and then sees
                // its end.
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return settings(server.getAddress().getPort());
    }

    private static ConnectionSettings settings(int port) {
        Preferences prefs = new Preferences("test");
        // The server's port becomes the proxy port, so the fetcher's request goes to the local
        // server whatever URL it asks for.
        prefs.put("connection.proxy.host", "127.0.0.1");
        prefs.putInt("connection.proxy.port", port);
        return new ConnectionSettings(prefs);
    }
}
