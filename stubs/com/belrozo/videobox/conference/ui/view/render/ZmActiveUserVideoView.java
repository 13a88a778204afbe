// Stand-in for the meeting SDK's active-speaker video view.
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;

public class ZmActiveUserVideoView extends ZmSingleUserSubscribingView {
    public interface VideoClickListener {
        boolean onClick(float x, float y);

        void onDoubleClickUser(int position, long nodeId);
    }

    public ZmActiveUserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap reaches the listener at the view's centre. */
    public void setOnClickListener(final VideoClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(getWidth() / 2f, getHeight() / 2f);
            }
        });
    }

    public void stopRunning() {
        stopRunning(false);
    }

    public void refreshLayout() {
        requestLayout();
    }
}
