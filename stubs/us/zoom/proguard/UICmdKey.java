// Stand-in for the meeting SDK's UI command key.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

public class UICmdKey {
    private final int confInstType;
    private final ZmConfUICmdType type;

    public UICmdKey(int confInstType, ZmConfUICmdType type) {
        this.confInstType = confInstType;
        this.type = type;
    }

    public ZmConfUICmdType getType() {
        return type;
    }
}
