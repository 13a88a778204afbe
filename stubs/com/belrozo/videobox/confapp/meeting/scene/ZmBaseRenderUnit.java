// Stand-in for the meeting SDK's render unit base: no renderer, a unit redraws (updateUnit) on the messages it receives.
package com.belrozo.videobox.confapp.meeting.scene;

import java.util.List;

import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.UserStatusInfo;

public abstract class ZmBaseRenderUnit implements IZmRenderUnit {
    private static long nextRenderInfo = 1;

    private final int confInstType;
    private final long userId;
    private final long renderInfo = nextRenderInfo++;
    private boolean extensionsRunning;

    protected ZmBaseRenderUnit(int confInstType, long userId) {
        this.confInstType = confInstType;
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isExtensionsRunning() {
        return extensionsRunning;
    }

    @Override
    public long getRenderInfo() {
        return renderInfo;
    }

    @Override
    public int getConfInstType() {
        return confInstType;
    }

    @Override
    public void startOrStopExtensions(boolean start) {
        extensionsRunning = start;
    }

    /** A message about one participant redraws the unit that shows them. */
    protected void updateUnit(ConfInstUser user) {
        updateUnit();
    }

    protected void updateUnit(List<?> userIds) {
        updateUnit();
    }

    @Override
    public void doRenderOperations(List<RenderOperation> operations) {
        updateUnit();
    }

    @Override
    public void onNameChanged(ConfInstUser user) {
        updateUnit(user);
    }

    @Override
    public void onNameTagChanged(ConfInstUser user) {
        updateUnit(user);
    }

    @Override
    public void onSkintoneChanged(ConfInstUser user) {
        updateUnit(user);
    }

    @Override
    public void onNetworkStatusChanged(UserStatusInfo statusInfo) {
        updateUnit(statusInfo.getUsers());
    }

    @Override
    public void onNetworkStatusChanged() {
        updateUnit();
    }

    @Override
    public void onWatermarkStatusChanged() {
        updateUnit();
    }

    @Override
    public void onActiveVideoChanged() {
        updateUnit();
    }

    @Override
    public void onNetworkRestrictionModeChanged() {
        updateUnit();
    }

    @Override
    public void onSpotlightStatusChanged() {
        updateUnit();
    }

    @Override
    public void onAttentionWhitelistChanged() {
        updateUnit();
    }

    @Override
    public void onAvatarPermissionChanged() {
        updateUnit();
    }
}
