/*
 * Downloads a data file over HTTP, decrypts it with AES, un-gzips it and returns its text lines:
 * downloadLines fetches the bytes, readEncryptedLines decrypts them with a fixed key string, and
 * unzipLines reads the gzip stream line by line. readEncryptedLines lets a decryption failure
 * propagate unchecked, which downloadLines catches and turns into an empty list; download and
 * unzip errors also leave an empty or partial list. startSync and refreshDatabase start
 * SyncService with a caller name and force flag, and restartApp relaunches the app's launch
 * activity.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZipDataLoader {

    private static String logTag = "KUtils";

    private static byte[] decryptAes(byte[] bytes_encrypted, String key) {
        byte[] result = null;
        try {
            // The key bytes come from the platform default charset and must be 16, 24 or 32 bytes
            // long, or init throws.
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            // Plain "AES" takes the provider's default mode and padding, ECB with PKCS5 padding on
            // Android, so the data must have been encrypted the same way.
            Cipher cipher = Cipher.getInstance("AES");

            // decrypt the text
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            result = cipher.doFinal(bytes_encrypted);
        } catch (Exception e) {
            // sneakyThrow rethrows the original checked exception unchanged; the throw keyword
            // only satisfies the compiler, since the call never returns.
            throw sneakyThrow(e);
        }
        return result;
    }

    /**
     * Any status other than 200 gives an empty list, including 304 when the file has not changed
     * since lastModified; isForce omits If-Modified-Since, so the server has no reason to answer
     * 304.
     */
    public static ArrayList<String> downloadLines(String dataUrl, long lastModified, boolean isForce) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        ArrayList<String> dataLines = new ArrayList<String>();
        try {
            URL url = new URL(dataUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only connecting is limited, to 7 seconds; no read timeout is set.
            urlConnection.setConnectTimeout(7 * 1000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            if (!isForce)
                urlConnection.setIfModifiedSince(lastModified);

            int statusCode = urlConnection.getResponseCode();
            AppUtils.logDebug("DATA_URL---->", "" + url + " statusCode " + statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteChunk = new byte[2048];
                int n;

                // Reads in 2 KB chunks until end of stream, so the whole body sits in memory
                // before decryption.
                while ((n = inputStream.read(byteChunk, 0, byteChunk.length)) != -1) {
                    baos.write(byteChunk, 0, n);
                }

                baos.flush();
                final byte[] bytes = baos.toByteArray();

                baos.close();
                dataLines = readEncryptedLines(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return dataLines;
    }

    public static ArrayList<String> readEncryptedLines(byte[] bytes_encrypted) {
        byte[] result = decryptAes(bytes_encrypted, "REPLACE_WITH_KEY");
        return unzipLines(result, "enFile");
    }

    private static ArrayList<String> unzipLines(byte[] bytes, String fileName) {
        System.out.println("Unzipping " + fileName);
        ArrayList<String> lines = new ArrayList<String>();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            GZIPInputStream gzis = new GZIPInputStream(is);
            isr = new InputStreamReader(gzis);
            br = new BufferedReader(isr);
            String line = "";

            while ((line = br.readLine()) != null) {
                // Removes every character outside printable ASCII 0x20 to 0x7E, including tabs and
                // any non-ASCII text.
                line = line.replaceAll("[^\\x20-\\x7e]", "");
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader chain also closes the gzip and byte streams beneath it.
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return lines;
    }

    public static void startSync(Context context, String caller, boolean is_force) {
        // The service receives the extras "Caller" and "IS_FORCE".
        Intent repeatServiceIntent = new Intent(context, SyncService.class);
        repeatServiceIntent.putExtra("Caller", caller);
        repeatServiceIntent.putExtra("IS_FORCE", is_force);
        context.startService(repeatServiceIntent);
    }

    /** A sync of the profile data, forced or not, as startSync runs it. */
    public static void refreshDatabase(Context context, String caller, boolean is_force) {
        startSync(context, caller, is_force);
    }

    public static void restartApp(Context context){
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // addFlags would then throw NullPointerException.
        Intent mStartActivity = context.getApplicationContext().getPackageManager().
                getLaunchIntentForPackage(context.
                        getApplicationContext().getPackageName());
        // The launch intent already carries FLAG_ACTIVITY_NEW_TASK, so any Context can start it;
        // CLEAR_TOP removes activities above an existing instance, and the current process keeps
        // running.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(mStartActivity);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once when the class initialises, from the native SplashActivity.stringFromJNI; that
     * native method must be linked by then or initialisation fails with UnsatisfiedLinkError.
     */
    public static String nativeKey = SplashActivity.stringFromJNI();
}
