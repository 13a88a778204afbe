// Stand-in for the meeting SDK's main board: the device's default name.
package com.belrozo.videobox.mainboard;

import android.os.Build;

public class Mainboard {
    public static String getDeviceDefaultName() {
        return Build.MODEL;
    }
}
