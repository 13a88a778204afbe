// Stand-in for the meeting SDK's scene interface of a video view: the scene events it receives.
package us.zoom.proguard;

import java.util.List;

public interface VideoViewProxy {
    void onActiveVideoChanged(UserEventInfo activeUser);

    void onPreviewStart();

    void onPreviewStop();

    UserEventInfo getVideoStatus();

    void onSendingStateChanged(boolean sending);

    void onUserListChanged(List<RenderOperation> operations);
}
