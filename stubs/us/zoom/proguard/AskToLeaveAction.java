// Stand-in for the meeting SDK's action run when the main process asks the conference to leave.
package us.zoom.proguard;

import us.zoom.androidlib.app.ZMActivity;

public interface AskToLeaveAction {
    void perform(ZMActivity activity);
}
