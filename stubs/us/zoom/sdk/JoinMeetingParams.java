// Stand-in for the meeting SDK's parameters of joining a meeting as participant.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
