// Stand-in for the meeting SDK's native message key.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

public class NativeMsgKey {
    private final int confInstType;
    private final ZmConfNativeMsgType type;

    public NativeMsgKey(int confInstType, ZmConfNativeMsgType type) {
        this.confInstType = confInstType;
        this.type = type;
    }

    public ZmConfNativeMsgType getType() {
        return type;
    }
}
