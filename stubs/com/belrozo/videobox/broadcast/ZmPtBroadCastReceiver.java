// Stand-in for the meeting SDK's broadcast from the conference process to the main process (no main process here: logged).
package com.belrozo.videobox.broadcast;

import android.content.Context;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.BroadcastEvent;
import us.zoom.proguard.BroadcastMessage;

public class ZmPtBroadCastReceiver {
    public static void sendBroadcast(Context context, BroadcastMessage message) {
        ZMLog.i("ZmPtBroadCastReceiver", "sendBroadcast %s", message);
    }

    public static void sendEvent(Context context, BroadcastEvent event) {
        sendBroadcast(context, event);
    }
}
