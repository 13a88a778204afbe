// Stand-in for the meeting SDK's share view on screen: its native render handle.
package us.zoom.proguard;

public class UserShareViewUi {
    private final long renderInfo;

    public UserShareViewUi(long renderInfo) {
        this.renderInfo = renderInfo;
    }

    public long getRenderInfo() {
        return renderInfo;
    }
}
