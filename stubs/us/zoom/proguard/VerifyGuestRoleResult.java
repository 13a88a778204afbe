// Stand-in for the meeting SDK's result of checking whether the local participant joined as a guest.
package us.zoom.proguard;

public class VerifyGuestRoleResult {
    private final boolean verified;
    private final boolean guest;

    public VerifyGuestRoleResult(boolean verified, boolean guest) {
        this.verified = verified;
        this.guest = guest;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isGuest() {
        return guest;
    }
}
