// Stand-in for the meeting SDK's result of the meeting-info check at join.
package us.zoom.proguard;

public class MeetingInfoResult {
    private final boolean valid;
    private final boolean needConfirm;
    private final boolean nameHidden;

    public MeetingInfoResult(boolean valid, boolean needConfirm, boolean nameHidden) {
        this.valid = valid;
        this.needConfirm = needConfirm;
        this.nameHidden = nameHidden;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isNameHidden() {
        return nameHidden;
    }
}
