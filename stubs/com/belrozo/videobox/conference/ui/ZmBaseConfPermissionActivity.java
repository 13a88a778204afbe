// Stand-in for the meeting SDK's conference activity base: the host activity of the in-meeting dialogs, with its permission requests.
package com.belrozo.videobox.conference.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import us.zoom.androidlib.app.ZMActivity;

public class ZmBaseConfPermissionActivity extends ZMActivity {
    public int zm_checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission);
    }

    public void requestPermission(final String permission, final int requestCode, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(ZmBaseConfPermissionActivity.this, new String[]{permission}, requestCode);
            }
        }, delayMillis);
    }
}
