// Stand-in for the meeting SDK's interface of the conference activity that the leave helpers close (IConfActivity extends it).
package us.zoom.proguard;

public interface ConfActivityHost extends ConfUIHost {
    /** Closes the conference activity, leaving the meeting first when asked. */
    void finish(boolean leaveMeeting);
}
