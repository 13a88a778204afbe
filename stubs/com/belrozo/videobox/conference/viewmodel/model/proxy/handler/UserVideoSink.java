// Stand-in for the meeting SDK's video sink: the events a video proxy passes to its view and render unit.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;

public interface UserVideoSink {
    void sinkActiveVideoChanged();

    void sinkWatermarkStatusChanged();

    void sinkNetworkRestrictionChanged();

    void updateAspectMode();

    void onSpotlightStatusChanged();

    void onVideoFocusModeWhitelistChanged();

    void sinkUserNameChanged(UserEventInfo user);

    void sinkUserNameTagChanged(UserEventInfo user);

    void sinkSkintoneChanged(UserEventInfo user);

    void sinkUserVideoStatusChanged(UserStatusInfo statusInfo);

    void sinkPictureReady(UserStatusInfo statusInfo);

    void sinkUserAudioStatus(UserStatusInfo statusInfo);

    void sinkUserVideoQualityChanged(UserStatusInfo statusInfo);

    void sinkSwitchCamera(boolean isBefore);

    void sinkAvatarPermissionChanged();

    void onMyAudioTypeChanged();
}
