// Stand-in for the meeting SDK's leave reactions: tells why the meeting ended, leaves it and closes the conference activity.
package us.zoom.proguard;

import android.content.Context;

import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class PipActionHelper {
    private static void leave(ConfActivityHost host, String message) {
        if (message != null) {
            ZMToast.show((Context) host, message, 1);
        }
        host.finish(true);
    }

    public static void handleEndedByHost(ConfActivityHost host) {
        leave(host, ((Context) host).getString(R.string.zm_msg_conf_ended_by_host));
    }

    public static void handleExpelled(ConfActivityHost host) {
        leave(host, ((Context) host).getString(R.string.zm_msg_conf_expelled));
    }

    public static void handleLeaveByUser(ConfActivityHost host) {
        leave(host, null);
    }

    public static void handleConnectionLost(ConfActivityHost host) {
        leave(host, ((Context) host).getString(R.string.zm_msg_conf_connection_lost));
    }

    /** The SDK reports that the meeting's licence has expired; the meeting cannot go on. */
    public static void handleLicenseExpired(ConfActivityHost host) {
        leave(host, ((Context) host).getString(R.string.zm_msg_conf_license_expired));
    }

    public static void handleLeaveWithErrorCode(ConfActivityHost host, int errorCode, String errorMessage) {
        leave(host, ((Context) host).getString(R.string.zm_msg_conf_left_with_error, errorCode, errorMessage == null ? "" : errorMessage));
    }
}
