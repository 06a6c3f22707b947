/*
 * Stand-in for the vendor's config server, which can't be had: a small static HTTP server that
 * serves the files beside it (app_config.xml and the two ad images) on the port of config_url.
 * It is compiled with the tests and the start class, not with the app.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {

    public static final int PORT = 8398;
    public static final File ROOT = new File("stubs/server");

    /**
     * Serves ROOT on localhost:PORT until stop() is called on the result.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(ROOT, new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Config stand-in on http://localhost:" + PORT + "/");
    }
}
