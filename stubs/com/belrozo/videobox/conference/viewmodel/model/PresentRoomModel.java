// Stand-in for the meeting SDK's present-to-room model: the room's share state as the host reports it and the view mode the screen asks for.
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.proguard.PresentRoomUIState;

public class PresentRoomModel {
    private PresentRoomUIState roomUIState = new PresentRoomUIState(false, false, false, true);

    public PresentRoomUIState getRoomUIState() {
        return roomUIState;
    }

    public void setRoomUIState(PresentRoomUIState roomUIState) {
        this.roomUIState = roomUIState;
    }

    public boolean isSharing() {
        return roomUIState.isSharingStarted() && !roomUIState.isSharingStopped();
    }

    /** The screen asks the room to show this device's share (1) or not (0); the stand-in's room has one view. */
    public void setConfViewMode(int confViewMode) {
    }
}
