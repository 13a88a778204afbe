// Stand-in for the meeting SDK's notice that a phone's audio was merged with or separated from a participant.
package us.zoom.proguard;

public class AudioMergeInfo {
    private final long userId;
    private final long senderId;
    private final boolean merge;

    public AudioMergeInfo(long userId, long senderId, boolean merge) {
        this.userId = userId;
        this.senderId = senderId;
        this.merge = merge;
    }

    public long getUserId() {
        return userId;
    }

    public long getSenderId() {
        return senderId;
    }

    public boolean isMerge() {
        return merge;
    }
}
