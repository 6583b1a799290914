/*
 * Stand-in for the maker's promo-lists server, which can't be had here: an HTTP server on
 * 127.0.0.1 that answers each request with the file at the request's path under a folder
 * (stubs/promo), and 404 for any other path. The app reaches it through the HTTP proxy setting
 * (http.proxyHost, http.proxyPort), as a device reaches the net through its proxy, so the
 * addresses that the code names stay as they are and no request leaves this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ListsServer {

    private ListsServer() {
    }

    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
