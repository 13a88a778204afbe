/*
 * Counts app launches in the "apprater" shared preferences and shows a rate-this-app dialog once
 * enough launches and enough time have passed. countLaunch stores the package and app name in
 * static fields that showRatePrompt reads, so the prompt should follow a countLaunch call. "Rate"
 * and "No,Thanks" set dontshowagain through the editor that countLaunch passes in, which stops all
 * later counting; "Remind me later" writes nothing.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.razorpay.R;

public class AppRater {
    private static String appName = "";
    private static String packageName = "";

    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void countLaunch(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("apprater", 0);
        // After the user has rated or declined, nothing is counted or written again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            AppRater.packageName = ctx.getPackageName();
            AppRater.appName = ctx.getString(R.string.app_name);

            // Launch count
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Date firstLaunch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Wait at least three days after the first launch before prompting
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, within int range; a first launch at
                // time T passes this test from T + 259,200,000 on, and only from the third launch.
                if (System.currentTimeMillis() >= date_firstLaunch+ (3 * 24 * 60 * 60 * 1000)) {
                    // The launch count is committed below whether or not the dialog shows; the
                    // buttons write their flag into this same editor and commit it themselves.
                    showRatePrompt(ctx, editor);
                }
            }
            editor.commit();
        }
    }

    public static void showRatePrompt(final Context mContext, final SharedPreferences.Editor editor) {

        String message = "If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!";

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(mContext,
                com.rishteydhaage.dashnamgosavi.R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(message);

        dialog.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                // With no app to open the market link, startActivity throws
                // ActivityNotFoundException; catching it lets the dialog still close.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRater.packageName)));
                } catch (ActivityNotFoundException e) {
                    // No app available to handle the store link
                }
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("No,Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
