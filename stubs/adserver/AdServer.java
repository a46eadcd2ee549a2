// Stand-in for the ad network's ad server: GET /ad?adUnitId=ID returns the markup in
// <ads>/ID.html, or 204 (no fill) when that ad unit has none.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer {

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /** Starts serving the ads in the given folder on a free localhost port. */
    public AdServer(File ads) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ad", exchange -> {
            requests.incrementAndGet();
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null || !query.startsWith("adUnitId=")) {
                exchange.sendResponseHeaders(400, -1);
            } else {
                File ad = new File(ads, URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8) + ".html");
                if (ad.isFile()) {
                    byte[] markup = Files.readAllBytes(ad.toPath());
                    exchange.sendResponseHeaders(200, markup.length);
                    try (OutputStream body = exchange.getResponseBody()) {
                        body.write(markup);
                    }
                } else {
                    exchange.sendResponseHeaders(204, -1);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
