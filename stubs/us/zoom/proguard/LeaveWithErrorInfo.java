// Stand-in for the meeting SDK's leave with an error: the error code and message the SDK reports.
package us.zoom.proguard;

public class LeaveWithErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    public LeaveWithErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
