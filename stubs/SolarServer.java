/*
 * Stand-in for the NOAA Space Environment Center web server that Radio
 * Explorer's "Update solar data" reads (GET http://www.sec.noaa.gov/ftpdir/latest/wwv.txt,
 * see unnamed.SolarDataFetcher). Own code, not NOAA's: an HTTP server on the
 * loopback address that answers GET of /ftpdir/latest/wwv.txt with a
 * Geophysical Alert Message built from the solar flux, A index and K index it
 * is started with and the current UTC time, and 404 for anything else. It also
 * serves requests sent to it as an HTTP proxy, so the program's URL stays as it is.
 *
 * usage: java stubs/SolarServer.java PORT FLUX A K      (PORT 0 picks a free port)
 * then start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT,
 * or set the preferences connection.proxy.host=127.0.0.1 and connection.proxy.port=PORT.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SolarServer {

    public static final String PATH = "/ftpdir/latest/wwv.txt";

    /** Lower bound in nT of each K index on the mid-latitude (Boulder) scale. */
    private static final int[] K_NT = {0, 5, 10, 20, 40, 70, 120, 200, 330, 500};

    public static HttpServer start(int port, final int flux, final int a, final int k) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                int status = 404;
                String body = "Not Found\n";
                if ("GET".equals(exchange.getRequestMethod())
                        && PATH.equals(exchange.getRequestURI().getPath())) {
                    status = 200;
                    body = message(flux, a, k, new Date());
                }
                byte[] bytes = body.getBytes("ISO-8859-1");
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** The message as issued at the given time, for the last three-hour K period before it. */
    private static String message(int flux, int a, int k, Date now) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar period = Calendar.getInstance(utc, Locale.US);
        period.setTime(now);
        period.set(Calendar.HOUR_OF_DAY, period.get(Calendar.HOUR_OF_DAY) / 3 * 3);
        period.set(Calendar.MINUTE, 0);
        String day = format("dd MMMM", now, utc);
        String storms = k < 5 ? "No space weather storms were observed for the past 24 hours."
                : "Geomagnetic storms reaching the G" + (k - 4) + " level were observed.";
        return ":Product: Geophysical Alert Message wwv.txt\n"
                + ":Issued: " + format("yyyy MMM dd HHmm", now, utc) + " UTC\n"
                + "# Prepared by the US Dept. of Commerce, NOAA, Space Environment Center.\n"
                + "#\n"
                + "#          Geophysical Alert Message\n"
                + "#\n"
                + "Solar-terrestrial indices for " + day + " follow.\n"
                + "Solar flux " + flux + " and mid-latitude A-index " + a + ".\n"
                + "The mid-latitude K-index at " + format("HHmm", period.getTime(), utc) + " UTC on "
                + format("dd MMMM", period.getTime(), utc) + " was " + k
                + " (" + K_NT[Math.max(0, Math.min(9, k))] + " nT).\n"
                + "\n"
                + storms + "\n";
    }

    private static String format(String pattern, Date date, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(date);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: java stubs/SolarServer.java PORT FLUX A K");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        System.out.println("solar data stand-in on http://127.0.0.1:"
                + server.getAddress().getPort() + PATH);
    }
}
