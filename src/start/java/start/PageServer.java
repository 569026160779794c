/*
 * Serves the files of a directory over HTTP on the loopback address, with one handler on "/" for
 * every path. A path starting /go/ gets a 302 whose Location is the rest of the path, /slow/ waits
 * 5 seconds and then serves the rest, and any other path is looked up under dir. close stops the
 * server at once.
 */
package start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the web pages the link-preview ticker fetches: a local server on 127.0.0.1 that
 * serves the files of a directory (src/start/pages by default). /go/PATH answers with a redirect
 * (302) to /PATH, and /slow/PATH serves PATH after 5 seconds; a missing file answers 404.
 */
public final class PageServer implements AutoCloseable {
    public static final File PAGES = new File("src/start/pages");
    private final HttpServer server;
    private final File dir;

    public PageServer(File dir, int port) throws IOException {
        this.dir = dir;
        // Binds the loopback address only; port 0 lets the system choose a free port, which url
        // reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/go/")) {
            // substring(3) keeps the slash, so "/go/a.html" redirects to "/a.html"; length -1
            // sends no body.
            exchange.getResponseHeaders().set("Location", path.substring(3));
            exchange.sendResponseHeaders(302, -1);
        } else {
            if (path.startsWith("/slow/")) {
                try {
                    // The wait blocks the thread handling this exchange; an interrupt ends it
                    // early and the flag is set again.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // substring(5) keeps the slash, so "/slow/a.html" serves a.html from dir.
                path = path.substring(5);
            }
            File file = new File(dir, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                // Only .png files get image/png; every other file is sent as UTF-8 HTML.
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        // Closing here ends the exchange in every branch, the 302 and 404 ones included.
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
