// Stand-in for the meeting SDK's render view: no video renderer here, a plain view that shows whether it is running.
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ZmAbsRenderView extends View {
    private boolean running;

    public ZmAbsRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    protected void setRunning(boolean running) {
        this.running = running;
        setBackgroundColor(running ? Color.DKGRAY : Color.BLACK);
    }

    public boolean isRunning() {
        return running;
    }

    /** true also clears the last frame; the placeholder shows none either way. */
    public void stopRunning(boolean clearRender) {
        setRunning(false);
    }
}
