// Stand-in for the meeting SDK's present-to-room state payload.
package us.zoom.proguard;

public class PresentRoomUIState {
    private final boolean sharingStarted;
    private final boolean sharingStopped;
    private final boolean showSharingView;
    private final boolean showWaitingView;

    public PresentRoomUIState(boolean sharingStarted, boolean sharingStopped, boolean showSharingView, boolean showWaitingView) {
        this.sharingStarted = sharingStarted;
        this.sharingStopped = sharingStopped;
        this.showSharingView = showSharingView;
        this.showWaitingView = showWaitingView;
    }

    public boolean isSharingStarted() {
        return sharingStarted;
    }

    public boolean isSharingStopped() {
        return sharingStopped;
    }

    public boolean isShowSharingView() {
        return showSharingView;
    }

    public boolean isShowWaitingView() {
        return showWaitingView;
    }
}
