// Stand-in for the meeting SDK's request to show a dialog fragment of a type, with its data.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.ZmDialogFragmentType;

public class DialogFragmentInfo {
    private final ZmDialogFragmentType type;
    private final Object data;

    public DialogFragmentInfo(ZmDialogFragmentType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ZmDialogFragmentType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
