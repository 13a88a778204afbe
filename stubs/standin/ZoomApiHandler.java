// Stand-in for the Zoom REST API (v2) and its OAuth authorise page and token endpoint: accounts made on the
// authorise page, short-lived access tokens with real refresh, the ZAK, the user and each account's meetings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public final class ZoomApiHandler implements HttpHandler {

    /** The app's OAuth client, as its settings zoom_client_id and zoom_client_secret name it. */
    static final String CLIENT_ID = "standin-zoom-client";
    static final String CLIENT_SECRET = "standin-zoom-secret";
    static final long TOKEN_SECONDS = 3600;

    private static final class Account {
        final String email;
        final String userId;
        final long accountNumber;
        final Map<Long, JsonObject> meetings = new LinkedHashMap<>();

        Account(String email) {
            this.email = email;
            this.userId = randomText(22);
            this.accountNumber = 10000000L + RANDOM.nextInt(90000000);
        }
    }

    private static final class AccessToken {
        final Account account;
        long expiresAt;

        AccessToken(Account account) {
            this.account = account;
            this.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Account> codeAccounts = new HashMap<>();
    private static final Map<String, AccessToken> accessTokens = new HashMap<>();
    /**
     * A refresh token here stays valid until it is used once and has no age limit, whereas Zoom's
     * refresh tokens expire after 90 days.
     */
    private static final Map<String, Account> refreshTokens = new HashMap<>();

    static String randomText(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return text.toString();
    }

    /** Lets every access token issued so far run out, as an hour's wait would. */
    public static synchronized void expireAccessTokens() {
        for (AccessToken token : accessTokens.values()) token.expiresAt = 0;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (ZoomApiHandler.class) {
            String path = exchange.getRequestURI().getPath().substring("/zoom".length());
            String method = exchange.getRequestMethod();
            if (path.equals("/oauth/authorize")) {
                if (method.equals("POST")) authorize(exchange, StandInServer.form(StandInServer.body(exchange)));
                else authorisePage(exchange, StandInServer.form(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/oauth/token") && method.equals("POST")) {
                token(exchange, StandInServer.form(StandInServer.body(exchange)));
            } else if (path.startsWith("/v2/")) {
                api(exchange, method, path.substring("/v2".length()));
            } else {
                json(exchange, 404, error(404, "Not found."));
            }
        }
    }

    private static void authorisePage(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!CLIENT_ID.equals(query.get("client_id")) || !"code".equals(query.get("response_type")) || query.get("redirect_uri") == null) {
            StandInServer.reply(exchange, 400, "text/plain", "Invalid client_id or response_type.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<html><body><h3>Authorise the app to use your Zoom account</h3>"
                + "<form method=\"post\" action=\"/zoom/oauth/authorize\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + CLIENT_ID + "\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + query.get("redirect_uri").replace("\"", "&quot;") + "\">"
                + "E-mail: <input type=\"email\" name=\"email\">"
                + "<button name=\"decision\" value=\"allow\">Allow</button>"
                + "<button name=\"decision\" value=\"deny\">Decline</button></form></body></html>";
        StandInServer.reply(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void authorize(HttpExchange exchange, Map<String, String> form) throws IOException {
        String redirectUri = form.get("redirect_uri");
        String email = form.get("email");
        if (redirectUri == null || !CLIENT_ID.equals(form.get("client_id"))) {
            StandInServer.reply(exchange, 400, "text/plain", "Invalid request.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String location;
        if (!"allow".equals(form.get("decision")) || email == null || email.isEmpty()) {
            location = redirectUri + "?error=access_denied";
        } else {
            String code = randomText(32);
            // Any non-empty e-mail makes or reuses an account without any sign-in, unlike Zoom's
            // authorise page, which needs a real login.
            codeAccounts.put(code, accounts.computeIfAbsent(email.toLowerCase(), Account::new));
            codes.put(code, redirectUri);
            // Only the code is appended. A state parameter sent with the request is not passed
            // back in the redirect, as Zoom's OAuth flow does.
            location = redirectUri + "?code=" + code;
        }
        exchange.getResponseHeaders().set("Location", location);
        StandInServer.reply(exchange, 302, "text/plain", new byte[0]);
    }

    private static void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            json(exchange, 401, oauthError("invalid_client", "Invalid client_id or client_secret"));
            return;
        }
        Account account = null;
        if ("authorization_code".equals(form.get("grant_type"))) {
            String code = form.get("code");
            String redirectUri = code == null ? null : codes.remove(code);
            if (redirectUri != null && redirectUri.equals(form.get("redirect_uri"))) account = codeAccounts.remove(code);
        } else if ("refresh_token".equals(form.get("grant_type")) && form.get("refresh_token") != null) {
            account = refreshTokens.remove(form.get("refresh_token"));
        }
        if (account == null) {
            json(exchange, 400, oauthError("invalid_grant", "Invalid authorization code or refresh token."));
            return;
        }
        String access = randomText(40);
        String refresh = randomText(40);
        accessTokens.put(access, new AccessToken(account));
        refreshTokens.put(refresh, account);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("token_type", "bearer");
        body.addProperty("refresh_token", refresh);
        body.addProperty("expires_in", TOKEN_SECONDS);
        body.addProperty("scope", "meeting:read meeting:write user:read user_zak:read");
        json(exchange, 200, body);
    }

    private static void api(HttpExchange exchange, String method, String path) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        AccessToken token = authorization == null || !authorization.startsWith("Bearer ") ? null
                : accessTokens.get(authorization.substring("Bearer ".length()));
        if (token == null || token.expiresAt < System.currentTimeMillis()) {
            // An expired token gets the same "Invalid access token." message as an unknown one,
            // while Zoom words the expired case as "Access token is expired."
            json(exchange, 401, error(124, "Invalid access token."));
            return;
        }
        Account account = token.account;
        if (path.equals("/users/me") && method.equals("GET")) {
            json(exchange, 200, user(account));
        } else if (path.equals("/users/me/token") && method.equals("GET")) {
            JsonObject body = new JsonObject();
            // This ignores the type query parameter and always returns a fresh random string,
            // whereas Zoom returns the kind of token that parameter names, such as a ZAK for
            // type=zak.
            body.addProperty("token", randomText(60));
            json(exchange, 200, body);
        } else if (path.equals("/users/me/meetings") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject meeting : account.meetings.values()) {
                JsonObject summary = new JsonObject();
                for (String key : new String[]{"uuid", "id", "host_id", "topic", "type", "start_time", "duration", "timezone", "created_at", "join_url"}) {
                    if (meeting.has(key)) summary.add(key, meeting.get(key));
                }
                list.add(summary);
            }
            JsonObject body = new JsonObject();
            // Every meeting comes back in one page, and page_size is fixed at 300. Zoom reads the
            // page_size, type and next_page_token parameters and pages its results.
            body.addProperty("page_size", 300);
            body.addProperty("total_records", list.size());
            body.add("meetings", list);
            json(exchange, 200, body);
        } else if (path.equals("/users/me/meetings") && method.equals("POST")) {
            json(exchange, 201, createMeeting(account, JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject()));
        } else if (path.matches("/meetings/\\d+") && method.equals("GET")) {
            long id = Long.parseLong(path.substring("/meetings/".length()));
            JsonObject meeting = account.meetings.get(id);
            if (meeting == null) {
                json(exchange, 404, error(3001, "Meeting does not exist: " + id + "."));
            } else {
                json(exchange, 200, meeting);
            }
        } else {
            json(exchange, 404, error(404, "Not found."));
        }
    }

    private static JsonObject createMeeting(Account account, JsonObject request) {
        long id;
        do {
            // Ids fall between 1000000000 and 9999999998, so they always have ten digits, while
            // Zoom also issues meeting ids of other lengths.
            id = 1000000000L + (long) (RANDOM.nextDouble() * 8999999999L);
        } while (account.meetings.containsKey(id));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject meeting = new JsonObject();
        meeting.addProperty("uuid", randomText(22) + "==");
        meeting.addProperty("id", id);
        meeting.addProperty("host_id", account.userId);
        meeting.addProperty("host_email", account.email);
        meeting.addProperty("topic", text(request, "topic", "Zoom Meeting"));
        meeting.addProperty("type", request.has("type") ? request.get("type").getAsInt() : 2);
        meeting.addProperty("status", "waiting");
        meeting.addProperty("start_time", text(request, "start_time", utc.format(new Date())));
        meeting.addProperty("duration", request.has("duration") && request.get("duration").getAsInt() > 0 ? request.get("duration").getAsInt() : 60);
        meeting.addProperty("timezone", text(request, "timezone", "UTC"));
        meeting.addProperty("agenda", text(request, "agenda", ""));
        meeting.addProperty("created_at", utc.format(new Date()));
        meeting.addProperty("password", text(request, "password", randomText(6)));
        meeting.addProperty("start_url", StandInServer.baseUrl() + "/zoom/s/" + id);
        meeting.addProperty("join_url", StandInServer.baseUrl() + "/zoom/j/" + id);
        meeting.addProperty("pre_schedule", false);
        // Settings are echoed only as the request sent them, or left empty, whereas Zoom fills in
        // its full set of default settings.
        meeting.add("settings", request.has("settings") ? request.get("settings") : new JsonObject());
        account.meetings.put(id, meeting);
        return meeting;
    }

    private static JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.userId);
        user.addProperty("account_id", "acct-" + account.accountNumber);
        user.addProperty("account_number", account.accountNumber);
        user.addProperty("email", account.email);
        user.addProperty("first_name", account.email.split("@")[0]);
        user.addProperty("last_name", "");
        user.addProperty("type", 1);
        user.addProperty("status", "active");
        user.addProperty("timezone", "UTC");
        user.addProperty("verified", 1);
        user.addProperty("use_pmi", false);
        user.addProperty("pmi", 1000000000L + account.accountNumber);
        return user;
    }

    private static String text(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? fallback : value.getAsString();
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject oauthError(String error, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("reason", reason);
        return body;
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        StandInServer.reply(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
