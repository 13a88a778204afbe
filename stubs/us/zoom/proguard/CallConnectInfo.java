// Stand-in for the meeting SDK's outgoing-call payload: the callee and what the screen shows.
package us.zoom.proguard;

public class CallConnectInfo {
    private final int backgroundResId;
    private final String screenName;
    private final boolean showAvatar;
    private final String avatarPath;
    private final int messageResId;

    /** backgroundResId and messageResId -1 for none. */
    public CallConnectInfo(int backgroundResId, String screenName, boolean showAvatar, String avatarPath, int messageResId) {
        this.backgroundResId = backgroundResId;
        this.screenName = screenName;
        this.showAvatar = showAvatar;
        this.avatarPath = avatarPath;
        this.messageResId = messageResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getMessageResId() {
        return messageResId;
    }

    @Override
    public String toString() {
        return "{screenName=" + screenName + ", showAvatar=" + showAvatar + ", avatarPath=" + avatarPath + "}";
    }
}
