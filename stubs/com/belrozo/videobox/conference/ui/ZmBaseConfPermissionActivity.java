// Stand-in for the meeting SDK's conference activity base: the host activity of the in-meeting dialogs, with its permission requests.
package com.belrozo.videobox.conference.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.IConfActivity;

public class ZmBaseConfPermissionActivity extends ZMActivity implements IConfActivity {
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

    @Override
    public void finish(boolean leaveMeeting) {
        if (leaveMeeting) {
            ConfInstManager.getInstance().getDefaultConfInst().leaveConference(false);
        }
        finish();
    }
}
