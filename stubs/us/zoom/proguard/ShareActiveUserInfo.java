// Stand-in for the meeting SDK's "active sharer changed" payload.
package us.zoom.proguard;

public class ShareActiveUserInfo {
    private final int instType;

    public ShareActiveUserInfo(int instType) {
        this.instType = instType;
    }

    public int getInstType() {
        return instType;
    }
}
