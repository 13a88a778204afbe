// Stand-in for the meeting SDK's waiting-room model: the chosen splash layout, the topic and the chat's unread count.
package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.WaitingRoomUnreadInfo;

public class ZmWaitingRoomViewModel {
    private WaitingRoomUnreadInfo unreadInfo = new WaitingRoomUnreadInfo();

    public WaitingRoomUnreadInfo getUnreadInfo() {
        return unreadInfo;
    }

    /** The waiting-room chat reports its unread messages. */
    public void setUnreadCount(int unreadCount) {
        unreadInfo = new WaitingRoomUnreadInfo(unreadCount);
    }

    /** 2: a video, 1: a description or logo, 0: the default layout. */
    public int getWaitingRoomType(ConfAppProtos.CmmWaitingRoomSplashData splashData) {
        if (splashData.getVideoDownloadStatus() != 0 || !ZmStringUtils.isEmptyOrNull(splashData.getVideoPath())) {
            return 2;
        }
        if (!ZmStringUtils.isEmptyOrNull(splashData.getDescription()) || !ZmStringUtils.isEmptyOrNull(splashData.getLogoPath())) {
            return 1;
        }
        return 0;
    }

    public String getMeetingTopic(MeetingInfoProtos.MeetingInfoProto meetingInfo) {
        return meetingInfo == null ? null : meetingInfo.getTopic();
    }
}
