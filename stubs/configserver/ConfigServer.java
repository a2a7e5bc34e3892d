// Stand-in for the app's config server (www.apps-config.example), which can't be had: serves the
// files under stubs/configserver/files by the URL's path (Apps.json, the config JSON named
// AppConfig.jsonName, and the images they name), 404 for others. The app's URLs stay as they
// are: the JVM's http.proxyHost/http.proxyPort point them at this server on this machine.
// Start: java stubs/configserver/ConfigServer.java [port]
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static HttpServer start(int port) throws IOException {
        final Path root = Paths.get("stubs/configserver/files").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Config server on 127.0.0.1:" + port);
    }
}
