// Stand-in for the meeting SDK's broadcast from the conference process to the main process (no main process here: logged).
package com.belrozo.videobox.broadcast;

import android.content.Context;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ConfBroadcastMessage;

public class ZmConfBroadCastReceiver {
    public static void sendBroadcast(Context context, ConfBroadcastMessage message) {
        ZMLog.i("ZmConfBroadCastReceiver", "sendBroadcast %s", message);
    }
}
