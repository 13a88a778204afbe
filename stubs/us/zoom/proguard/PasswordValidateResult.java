// Stand-in for the meeting SDK's result of the passcode check at join.
package us.zoom.proguard;

public class PasswordValidateResult {
    private final boolean passwordValid;
    private final boolean waitingJoin;

    public PasswordValidateResult(boolean passwordValid, boolean waitingJoin) {
        this.passwordValid = passwordValid;
        this.waitingJoin = waitingJoin;
    }

    public boolean isPasswordValid() {
        return passwordValid;
    }

    public boolean isWaitingJoin() {
        return waitingJoin;
    }
}
