// Stand-in for the mail service the app posts its e-mails to (the setting mail_api_url): keeps each accepted mail.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MailHandler implements HttpHandler {

    /** The mails taken so far, each as {recipient, body}. */
    public static final List<String[]> sentMails = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        String to = form.get("to");
        if (!exchange.getRequestMethod().equals("POST") || to == null || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            StandInServer.reply(exchange, 400, "text/plain", "A valid recipient is required.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sentMails.add(new String[]{to, form.getOrDefault("body", "")});
        StandInServer.reply(exchange, 200, "text/plain", "queued".getBytes(StandardCharsets.UTF_8));
    }
}
