// Stand-in for the meeting SDK's options of a meeting joined as participant.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
