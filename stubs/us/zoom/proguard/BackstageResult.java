// Stand-in for the meeting SDK's result of joining or leaving a webinar's backstage.
package us.zoom.proguard;

public class BackstageResult {
    private final boolean leaving;
    private final boolean success;

    public BackstageResult(boolean leaving, boolean success) {
        this.leaving = leaving;
        this.success = success;
    }

    public boolean isLeaving() {
        return leaving;
    }

    public boolean isSuccess() {
        return success;
    }
}
