// Stand-in for the meeting SDK's leave outcome: how the meeting was left, as the SDK reports it.
package us.zoom.proguard;

public class LeaveCallInfo {
    private boolean notifyMeetingEnd;
    private boolean notifyMeetingLeave;
    private String integrationInfo;
    private boolean dismissTips;
    private boolean endedByHost;
    private boolean expelled;
    private boolean leaveByUser;
    private boolean connectionLost;
    private boolean licenseExpired;
    private String leaveReason;

    public boolean isNotifyMeetingEnd() { return notifyMeetingEnd; }
    public void setNotifyMeetingEnd(boolean notifyMeetingEnd) { this.notifyMeetingEnd = notifyMeetingEnd; }
    public boolean isNotifyMeetingLeave() { return notifyMeetingLeave; }
    public void setNotifyMeetingLeave(boolean notifyMeetingLeave) { this.notifyMeetingLeave = notifyMeetingLeave; }
    public String getIntegrationInfo() { return integrationInfo; }
    public void setIntegrationInfo(String integrationInfo) { this.integrationInfo = integrationInfo; }
    public boolean isDismissTips() { return dismissTips; }
    public void setDismissTips(boolean dismissTips) { this.dismissTips = dismissTips; }
    public boolean isEndedByHost() { return endedByHost; }
    public void setEndedByHost(boolean endedByHost) { this.endedByHost = endedByHost; }
    public boolean isExpelled() { return expelled; }
    public void setExpelled(boolean expelled) { this.expelled = expelled; }
    public boolean isLeaveByUser() { return leaveByUser; }
    public void setLeaveByUser(boolean leaveByUser) { this.leaveByUser = leaveByUser; }
    public boolean isConnectionLost() { return connectionLost; }
    public void setConnectionLost(boolean connectionLost) { this.connectionLost = connectionLost; }
    public boolean isLicenseExpired() { return licenseExpired; }
    public void setLicenseExpired(boolean licenseExpired) { this.licenseExpired = licenseExpired; }
    /** Another leave reason; null when none. */
    public String getLeaveReason() { return leaveReason; }
    public void setLeaveReason(String leaveReason) { this.leaveReason = leaveReason; }
}
