// Stand-in for the bureau's dashboard server (/usersbiodata/sync.php and send_license.php): checks the Basic
// authorization against the dashboard password of the database seed and records each request it accepts.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class DashboardHandler implements HttpHandler {

    /** One accepted request: the script called and the user named in its authorization. */
    public static final class Request {
        public final String script;
        public final String user;

        Request(String script, String user) {
            this.script = script;
            this.user = user;
        }
    }

    /** The requests accepted so far, in order. */
    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** A value of the database seed (/firebase/seed.json on the class path), or null. */
    static String seedValue(String key) {
        try (InputStream in = DashboardHandler.class.getResourceAsStream("/firebase/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return seed.has(key) ? seed.get(key).getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The user and password of a Basic authorization header, or null. */
    static String[] basicCredentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/usersbiodata/".length());
        if (!script.equals("sync.php") && !script.equals("send_license.php")) {
            StandInServer.reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] credentials = basicCredentials(exchange);
        String password = seedValue("DashboardPassword");
        if (credentials == null || password == null || !password.equals(credentials[1])) {
            StandInServer.reply(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        requests.add(new Request(script, credentials[0]));
        String answer = script + " accepted for " + credentials[0] + " (request " + requests.size() + ")";
        StandInServer.reply(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }
}
