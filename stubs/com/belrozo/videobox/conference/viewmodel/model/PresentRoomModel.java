// Stand-in for the meeting SDK's present-to-room model: the room's share state as the host reports it and the view mode the screen asks for.
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.proguard.PresentRoomUIState;

public class PresentRoomModel {
    private PresentRoomUIState roomUIState = new PresentRoomUIState(false, false, false, true);
    private int confViewMode;

    public PresentRoomUIState getRoomUIState() {
        return roomUIState;
    }

    public void setRoomUIState(PresentRoomUIState roomUIState) {
        this.roomUIState = roomUIState;
    }

    public boolean isSharing() {
        return roomUIState.isSharingStarted() && !roomUIState.isSharingStopped();
    }

    /** 1 while the room shows this device's share, 0 otherwise. */
    public void setConfViewMode(int confViewMode) {
        this.confViewMode = confViewMode;
    }

    public int getConfViewMode() {
        return confViewMode;
    }
}
