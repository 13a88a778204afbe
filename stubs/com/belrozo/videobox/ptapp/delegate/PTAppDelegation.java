// Stand-in for the meeting SDK's main-process delegate: presenting this device's share to a room.
package com.belrozo.videobox.ptapp.delegate;

public class PTAppDelegation {
    private static final PTAppDelegation instance = new PTAppDelegation();

    private boolean presentingToRoom;

    public static PTAppDelegation getInstance() {
        return instance;
    }

    /** The host starts presenting to a room. */
    public void setPresentingToRoom(boolean presentingToRoom) {
        this.presentingToRoom = presentingToRoom;
    }

    public boolean isPresentingToRoom() {
        return presentingToRoom;
    }

    public void stopPresentToRoom(boolean leaveRoom) {
        presentingToRoom = false;
    }
}
