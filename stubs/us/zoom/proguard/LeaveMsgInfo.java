// Stand-in for the meeting SDK's leave tip message.
package us.zoom.proguard;

public class LeaveMsgInfo {
    private final String message;

    public LeaveMsgInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LeaveMsgInfo{message=" + message + "}";
    }
}
