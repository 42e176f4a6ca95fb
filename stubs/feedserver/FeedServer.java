// Stand-in for the weather service's feed site, which can't be had here: serves the files of a folder by
// the request's path on 127.0.0.1, and points the JVM's HTTP proxy settings at itself so that the app's
// unchanged feed URLs reach it.
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {
    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File f = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
            // only files inside the folder are served
            boolean found = f.isFile() && f.toPath().startsWith(folder.getCanonicalFile().toPath());
            byte[] body = found ? Files.readAllBytes(f.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
