// Stand-in for the meeting SDK's request of the main process to leave the conference: an action, whether to close, a meeting to start next.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;

public class AskToLeaveInfo {
    private final AskToLeaveAction action;
    private final boolean finishActivity;
    private final ZMConfIntentWrapper confIntentWrapper;

    public AskToLeaveInfo(AskToLeaveAction action, boolean finishActivity, ZMConfIntentWrapper confIntentWrapper) {
        this.action = action;
        this.finishActivity = finishActivity;
        this.confIntentWrapper = confIntentWrapper;
    }

    public AskToLeaveAction getAction() {
        return action;
    }

    public boolean isFinishActivity() {
        return finishActivity;
    }

    public ZMConfIntentWrapper getConfIntentWrapper() {
        return confIntentWrapper;
    }
}
