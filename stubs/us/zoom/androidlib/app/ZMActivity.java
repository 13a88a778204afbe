// Stand-in for the meeting SDK's base activity (us.zoom.androidlib).
package us.zoom.androidlib.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

public class ZMActivity extends AppCompatActivity {
    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
