// Stand-in for the profile data file server (R.string.AWS_URL_VER4): builds the file at request time from the data set
// /standin/profiles.json, in the form ZipDataLoader.downloadLines reads (lines, gzip, then AES), with If-Modified-Since.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DataFileHandler implements HttpHandler {

    /** The key ZipDataLoader.readEncryptedLines decrypts with. */
    private static final String KEY = "REPLACE_WITH_KEY";
    private static final String DATA_SET = "/standin/profiles.json";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URL dataSet = DataFileHandler.class.getResource(DATA_SET);
        long lastModified = dataSet.openConnection().getLastModified() / 1000 * 1000;
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && lastModified <= ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()) {
            StandInServer.reply(exchange, 304, "application/octet-stream", new byte[0]);
            return;
        }
        byte[] body;
        try (InputStream in = dataSet.openStream()) {
            body = encrypt(gzip(lines(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (JSONException | java.security.GeneralSecurityException e) {
            StandInServer.reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(lastModified), ZoneOffset.UTC)));
        StandInServer.reply(exchange, 200, "application/octet-stream", body);
    }

    /**
     * Each table of the data set becomes "#Table|column|column|..." followed by one line a row, its
     * values in the header's order separated by "|" (DatabaseManager.syncFromServer reads it back).
     */
    private static String lines(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        StringBuilder text = new StringBuilder();
        for (Iterator<String> tables = data.keys(); tables.hasNext(); ) {
            String table = tables.next();
            JSONArray rows = data.getJSONArray(table);
            List<String> columns = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                for (Iterator<String> keys = rows.getJSONObject(i).keys(); keys.hasNext(); ) {
                    String column = keys.next();
                    if (!columns.contains(column)) columns.add(column);
                }
            }
            text.append('#').append(table);
            for (String column : columns) text.append('|').append(column);
            text.append('\n');
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                for (int c = 0; c < columns.size(); c++) {
                    if (c > 0) text.append('|');
                    text.append(row.optString(columns.get(c), ""));
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    private static byte[] encrypt(byte[] bytes) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
        return cipher.doFinal(bytes);
    }
}
