// Stand-in for the meeting SDK's entry point (ZoomSDK): initialisation and the meeting service; no login.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ZoomSDK {

    private static final ZoomSDK instance = new ZoomSDK();

    private final MeetingService meetingService = new MeetingService();
    private boolean initialized;

    private ZoomSDK() {
    }

    public static ZoomSDK getInstance() {
        return instance;
    }

    /** Initialises the SDK; the listener hears the result (0, 0) later on the main thread. */
    public void initialize(Context context, ZoomSDKInitializeListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(0, 0));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** No one logs in to the SDK itself: the app starts meetings with a ZAK. */
    public boolean isLoggedIn() {
        return false;
    }

    /** Without a saved SDK login there is nothing to log in with: 1 (failed). */
    public int tryAutoLoginZoom() {
        return 1;
    }

    /** Null until the SDK is initialised. */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }
}
