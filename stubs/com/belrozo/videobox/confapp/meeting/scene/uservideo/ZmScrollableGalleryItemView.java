// Stand-in for the meeting SDK's page view of the scrollable gallery: a gallery view of one page.
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.content.Context;
import android.util.AttributeSet;

public class ZmScrollableGalleryItemView extends ZmUserVideoGalleryView {
    public ZmScrollableGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
