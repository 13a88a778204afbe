// Stand-in for the meeting SDK's request to show an alert of a type.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

import us.zoom.androidlib.widget.ZMAlertDialog;

public class AlertDialogInfo {
    private final ZMAlertDialog.Builder builder;
    private final ZmAlertDialogType type;

    public AlertDialogInfo(ZMAlertDialog.Builder builder, ZmAlertDialogType type) {
        this.builder = builder;
        this.type = type;
    }

    public ZMAlertDialog.Builder getBuilder() {
        return builder;
    }

    public ZmAlertDialogType getType() {
        return type;
    }
}
