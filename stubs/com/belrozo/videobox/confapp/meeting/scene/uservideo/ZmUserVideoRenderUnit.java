// Stand-in for the meeting SDK's video render unit of one participant: no renderer, it keeps what it would draw.
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import java.util.List;

import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.UsersStatusEvent;

public class ZmUserVideoRenderUnit extends ZmBaseRenderUnit implements IZmVideoRenderUnit, IZmUserSubscribingRenderUnit {
    private String screenName;
    private int aspectMode;

    public ZmUserVideoRenderUnit(int confInstType, long userId) {
        super(confInstType, userId);
    }

    /** The name drawn on the unit. */
    public String getScreenName() {
        return screenName;
    }

    /** Redraws from the participant's current state. */
    @Override
    public void updateUnit() {
        CmmUser user = ConfInstManager.getInstance().getConfInst(getConfInstType()).getUserById(getUserId());
        screenName = user == null ? null : user.getScreenName();
    }

    @Override
    protected void updateUnit(ConfInstUser user) {
        if (MeetingConfigUtil.isSameUser(user.getInstType(), user.getUserId(), getConfInstType(), getUserId())) {
            updateUnit();
        }
    }

    @Override
    protected void updateUnit(List<?> userIds) {
        if (userIds.contains(getUserId())) {
            updateUnit();
        }
    }

    @Override
    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }

    @Override
    public void onVideoStatusChanged(UsersStatusEvent event) {
        updateUnit(event.getUsers());
    }

    @Override
    public void onPictureReady(UsersStatusEvent event) {
        updateUnit(event.getUsers());
    }

    @Override
    public void onAudioStatusChanged(UsersStatusEvent event) {
        updateUnit(event.getUsers());
    }

    @Override
    public void onVideoStatusChanged() {
        updateUnit();
    }

    @Override
    public void onPictureReady() {
        updateUnit();
    }

    @Override
    public void onAudioStatusChanged() {
        updateUnit();
    }

    @Override
    public void onBeforeSwitchCamera() {
        updateUnit();
    }

    @Override
    public void onAfterSwitchCamera() {
        updateUnit();
    }

    @Override
    public void onVideoFocusModeWhitelistChanged() {
        updateUnit();
    }
}
