// Stand-in for the servers the app reaches over HTTP, in one small server on localhost: the files of the storage
// stand-in, the public-IP echo, and the handlers each server part registers in start().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

    /** The port the app's settings name (string resources and the database seed). */
    public static final int PORT = Integer.getInteger("standin.port", 18080);

    private static HttpServer server;

    private StandInServer() {
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    public static File storageDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-storage-" + PORT);
        dir.mkdirs();
        return dir;
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/storage/", StandInServer::serveStoredFile);
        server.createContext("/datafile/", new DataFileHandler());
        server.createContext("/ip", exchange -> reply(exchange, 200, "text/plain",
                exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/zoom/", new ZoomApiHandler());
        server.createContext("/mail/send", new MailHandler());
        server.createContext("/usersbiodata/", new DashboardHandler());
        server.createContext("/razorpay/v1/orders", new RazorpayOrdersHandler());
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void serveStoredFile(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/storage/".length()), "UTF-8");
        File file = new File(storageDir(), name);
        if (name.contains("..") || !file.isFile()) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    /** The request's body as text. */
    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The names and values of a URL-encoded form or query; empty for none. */
    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
