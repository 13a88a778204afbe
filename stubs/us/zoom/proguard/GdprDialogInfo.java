// Stand-in for the meeting SDK's privacy (GDPR) notice at join: its texts and links.
package us.zoom.proguard;

public class GdprDialogInfo {
    private final String title;
    private final String message;
    private final String privacyUrl;
    private final String termsUrl;

    public GdprDialogInfo(String title, String message, String privacyUrl, String termsUrl) {
        this.title = title;
        this.message = message;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }
}
