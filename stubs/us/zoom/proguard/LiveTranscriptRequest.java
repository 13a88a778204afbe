// Stand-in for the meeting SDK's request of a participant for live transcription.
package us.zoom.proguard;

public class LiveTranscriptRequest {
    private final long userId;
    private final String userName;

    public LiveTranscriptRequest(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
