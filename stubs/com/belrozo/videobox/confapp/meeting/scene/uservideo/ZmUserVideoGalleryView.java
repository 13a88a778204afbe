// Stand-in for the meeting SDK's gallery view: one video render unit per participant the host lays out.
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;

import java.util.ArrayList;
import java.util.List;

public class ZmUserVideoGalleryView extends ZmAbsRenderView {
    private final ArrayList<IZmUserSubscribingRenderUnit> units = new ArrayList<>();
    private String backsplash;

    public ZmUserVideoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The host lays out the participants of a page. */
    public void setUsers(int confInstType, List<Long> userIds) {
        units.clear();
        for (Long userId : userIds) {
            units.add(new ZmUserVideoRenderUnit(confInstType, userId));
        }
        updateSubscription();
    }

    public ArrayList<IZmUserSubscribingRenderUnit> getUnits() {
        return units;
    }

    public void updateSubscription() {
        for (IZmUserSubscribingRenderUnit unit : units) {
            ((ZmUserVideoRenderUnit) unit).updateUnit();
        }
        setRunning(!units.isEmpty());
    }

    public void setBacksplash(String backsplash) {
        this.backsplash = backsplash;
    }
}
