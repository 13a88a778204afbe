// Stand-in for the meeting SDK's waiting-for-host payload: the meeting's title, id and schedule.
package us.zoom.proguard;

public class WaitJoinInfo {
    private final String title;
    private final String meetingId;
    private final long startTime;
    private final boolean recurring;
    private final int waitingMessageResId;
    private final boolean showSchedulerPanel;

    /** startTime in seconds, 0 for none; waitingMessageResId -1 for none. */
    public WaitJoinInfo(String title, String meetingId, long startTime, boolean recurring, int waitingMessageResId, boolean showSchedulerPanel) {
        this.title = title;
        this.meetingId = meetingId;
        this.startTime = startTime;
        this.recurring = recurring;
        this.waitingMessageResId = waitingMessageResId;
        this.showSchedulerPanel = showSchedulerPanel;
    }

    public String getTitle() {
        return title;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public boolean hasStartTime() {
        return startTime != 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int getWaitingMessageResId() {
        return waitingMessageResId;
    }

    public boolean isShowSchedulerPanel() {
        return showSchedulerPanel;
    }
}
