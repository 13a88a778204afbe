// Stand-in for the payment gateway's orders API (POST /razorpay/v1/orders): creates each order from the request, with Basic
// authorization against the merchant key and secret of the database seed. It takes no payments.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RazorpayOrdersHandler implements HttpHandler {

    private static final String ID_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The orders created so far, as the API returned them. */
    public static final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            error(exchange, 405, "Only POST is allowed.");
            return;
        }
        String[] credentials = DashboardHandler.basicCredentials(exchange);
        String key = DashboardHandler.seedValue("RazorpayKEY");
        String secret = DashboardHandler.seedValue("RazorpaySECRET");
        if (credentials == null || key == null || !key.equals(credentials[0]) || !credentials[1].equals(secret)) {
            error(exchange, 401, "Authentication failed");
            return;
        }
        Map<String, String> form = StandInServer.form(StandInServer.body(exchange));
        long amount;
        try {
            amount = Long.parseLong(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            error(exchange, 400, "The amount must be an integer.");
            return;
        }
        String currency = form.get("currency");
        // Any three capital letters pass here, while Razorpay accepts only the currencies it
        // supports.
        if (amount < 100 || currency == null || !currency.matches("[A-Z]{3}")) {
            error(exchange, 400, "The amount must be at least 100 and the currency a three-letter code.");
            return;
        }
        StringBuilder id = new StringBuilder("order_");
        for (int i = 0; i < 14; i++) id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        // The order carries only the fields set below, whereas Razorpay's order also includes
        // notes, attempts and offer_id.
        JsonObject order = new JsonObject();
        order.addProperty("id", id.toString());
        order.addProperty("entity", "order");
        order.addProperty("amount", amount);
        order.addProperty("amount_paid", 0);
        order.addProperty("amount_due", amount);
        order.addProperty("currency", currency);
        order.addProperty("receipt", form.get("receipt"));
        order.addProperty("status", "created");
        order.addProperty("created_at", System.currentTimeMillis() / 1000);
        orders.add(order);
        StandInServer.reply(exchange, 200, "application/json", order.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String description) throws IOException {
        JsonObject body = new JsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("code", "BAD_REQUEST_ERROR");
        error.addProperty("description", description);
        body.add("error", error);
        StandInServer.reply(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
