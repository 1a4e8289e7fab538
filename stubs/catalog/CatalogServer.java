// Stand-in for the maker's online theme and wallpaper catalog: a loopback HTTP server serving the files of a folder.
// Run: java catalog.CatalogServer [dir] [port]   (defaults: stubs/catalog/data, 18765)
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class CatalogServer {
    private final HttpServer server;

    private CatalogServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the files under dir on http://127.0.0.1:port/&lt;relative path&gt;. */
    public static CatalogServer start(File dir, int port) throws IOException {
        final File root = dir.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
                File file = new File(root, path).getCanonicalFile();
                boolean ok = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
                byte[] body = ok ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new CatalogServer(server);
    }

    static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/catalog/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18765;
        start(dir, port);
        System.out.println("Catalog served from " + dir + " on http://127.0.0.1:" + port + "/");
    }
}
