// Stand-in for the meeting SDK's options of a meeting started as host.
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
