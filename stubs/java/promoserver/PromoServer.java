/*
 * Stand-in for the promo server that AdManager reads from its serverDialogURL, which can't be had
 * here. It serves the files of one folder (stubs/promo) over HTTP at the paths AdManager asks for,
 * /promo/android/dialog/<file>, answering HEAD and GET, and 404 for a file it lacks. AdManager's
 * address stays as written: the JVM's http.proxyHost and http.proxyPort point the app at this
 * server, which then gets each request in proxy form and serves it by its path.
 *
 * Run: java -cp target/classes promoserver.PromoServer stubs/promo 8089
 */
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {

    static final String PATH = "/promo/android/dialog/";

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> serve(exchange, folder));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(folder, name);
        String method = exchange.getRequestMethod();
        if (name.contains("/") || !file.isFile() || !(method.equals("GET") || method.equals("HEAD"))) {
            exchange.sendResponseHeaders(file.isFile() ? 405 : 404, -1);
        } else if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(file.length()));
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Promo server on 127.0.0.1:" + args[1] + " serving " + args[0]);
    }
}
