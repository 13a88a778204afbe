// Stand-in for the meeting SDK's real-name verification result (0: verified).
package us.zoom.proguard;

public class VerifyMeetingInfoResult {
    private final int result;
    private final String detail;

    public VerifyMeetingInfoResult(int result, String detail) {
        this.result = result;
        this.detail = detail;
    }

    public int getResult() {
        return result;
    }

    public String getDetail() {
        return detail;
    }
}
