// Stand-in for the meeting SDK's emoji reactions: the video reactions are the SDK's (logged).
package com.belrozo.videobox.confapp.meeting.reaction;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UserEventInfo;

public class ZmEmojiReactionMgr {
    private static final ZmEmojiReactionMgr instance = new ZmEmojiReactionMgr();

    public static ZmEmojiReactionMgr getInstance() {
        return instance;
    }

    /** The reactions shown on the videos are this manager's. */
    public ZmEmojiReactionMgr getVideoEmojiCtrl() {
        return this;
    }

    public void dispatchEmojiReactionEvent(UserEventInfo event) {
        ZMLog.i("ZmEmojiReactionMgr", "dispatchEmojiReactionEvent %s", event);
    }
}
