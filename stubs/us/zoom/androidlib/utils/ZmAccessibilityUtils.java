// Stand-in for the meeting SDK's accessibility helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class ZmAccessibilityUtils {
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void sendAccessibilityFocusEvent(View view) {
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public static void announceForAccessibilityCompat(View view, CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public static void announceNoInterruptForAccessibilityCompat(View view, int textId) {
        if (view != null) {
            view.announceForAccessibility(view.getContext().getString(textId));
        }
    }
}
