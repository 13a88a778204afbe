// Stand-in for the meeting SDK's preferences: string values in the process's shared preferences.
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Reads and writes strings in the app's private "videobox" preferences; writes apply
 * asynchronously.
 */
public class PreferenceUtil {
    private static SharedPreferences preferences() {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences("videobox", Context.MODE_PRIVATE);
    }

    public static String readStringValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void saveStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
