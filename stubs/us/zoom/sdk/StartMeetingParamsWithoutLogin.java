// Stand-in for the meeting SDK's parameters of starting a meeting as host with a ZAK, without an SDK login.
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin {
    public String displayName;
    public String meetingNo;
    public String userId;
    public int userType;
    public String zoomAccessToken;
}
