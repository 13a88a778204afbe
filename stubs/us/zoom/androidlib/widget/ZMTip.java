// Stand-in for the meeting SDK's tip bubble view (us.zoom.androidlib): a plain frame.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ZMTip extends FrameLayout {
    public ZMTip(Context context) {
        super(context);
    }

    public void setBorderColor(int color) {
    }

    public void setOverlyingType(int type) {
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        setElevation(radius);
    }
}
