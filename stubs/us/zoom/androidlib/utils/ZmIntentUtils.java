// Stand-in for the meeting SDK's intent helper (us.zoom.androidlib): opens a URL in the app that views it.
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ZmIntentUtils {
    public static void openURL(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
