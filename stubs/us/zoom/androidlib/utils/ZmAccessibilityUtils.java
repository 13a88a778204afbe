// Stand-in for the meeting SDK's accessibility helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class ZmAccessibilityUtils {
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
