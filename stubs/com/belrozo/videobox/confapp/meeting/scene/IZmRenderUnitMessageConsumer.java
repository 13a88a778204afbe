// Stand-in for the meeting SDK's render unit messages (conference events a render unit redraws on).
package com.belrozo.videobox.confapp.meeting.scene;

import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.UserStatusInfo;

public interface IZmRenderUnitMessageConsumer {
    void onWatermarkStatusChanged();

    void onActiveVideoChanged();

    void onNetworkRestrictionModeChanged();

    void onSpotlightStatusChanged();

    void onAttentionWhitelistChanged();

    void onAvatarPermissionChanged();

    void onNameChanged(ConfInstUser user);

    void onNameTagChanged(ConfInstUser user);

    void onSkintoneChanged(ConfInstUser user);

    void onNetworkStatusChanged();

    void onNetworkStatusChanged(UserStatusInfo statusInfo);
}
