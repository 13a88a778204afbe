// Stand-in for the meeting SDK's base activity (us.zoom.androidlib).
package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

public class ZMActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZmActivityLifecycleMgr.getInstance().onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        ZmActivityLifecycleMgr.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
