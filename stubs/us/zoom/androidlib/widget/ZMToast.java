// Stand-in for the meeting SDK's toast (us.zoom.androidlib): an Android toast, long for duration 1, at the top when asked.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ZMToast {
    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, null, 0, false);
    }

    public static void show(Context context, CharSequence text, int duration, View anchor, int yOffset, boolean onTop) {
        Toast toast = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (onTop) {
            toast.setGravity(Gravity.TOP, 0, yOffset);
        }
        toast.show();
    }
}
