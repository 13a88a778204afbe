/*
 * Runs off the main thread as an AsyncTask and posts each MailData given to execute as a
 * URL-encoded form with the fields to and body. Mails go one after another, each on its own
 * connection, and the single result folds all their outcomes together.
 */
package app.mail;

import android.os.AsyncTask;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.common.AppUtils;

/**
 * Sends each mail in the background by posting it to the mail service named by the setting
 * mail_api_url. The result is true when the service took the mail.
 */
public class MailSender extends AsyncTask<MailData, Void, Boolean> {

    @Override
    protected Boolean doInBackground(MailData... mails) {
        // Starts true, so a call with no mails returns true; any failure turns it false for good.
        boolean sent = true;
        for (MailData mail : mails) {
            HttpURLConnection connection = null;
            try {
                // String.valueOf turns a null recipient or body into the text null before
                // encoding.
                String form = "to=" + URLEncoder.encode(String.valueOf(mail.getRecipient()), "UTF-8")
                        + "&body=" + URLEncoder.encode(String.valueOf(mail.getBody()), "UTF-8");
                connection = (HttpURLConnection) new URL(AppController.getAppContext().getString(R.string.mail_api_url)).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                // Only status 200 counts as sent; any other code, including other 2xx codes,
                // clears the flag.
                sent &= connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                AppUtils.logDebug("MailSender", e.toString());
                // A failure on one mail is logged, and the loop goes on with the next.
                sent = false;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        return sent;
    }
}
