// Stand-in for the meeting SDK's failed call to a room: the room and how it was called.
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class CallRoomFailInfo {
    private final Room room;
    private final int callOption;

    public CallRoomFailInfo(Room room, int callOption) {
        this.room = room;
        this.callOption = callOption;
    }

    public Room getRoom() {
        return room;
    }

    public int getCallOption() {
        return callOption;
    }

    public static class Room {
        private final String displayName;
        private final String address;

        public Room(String displayName, String address) {
            this.displayName = displayName;
            this.address = address;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getAddress() {
            return address;
        }
    }
}
