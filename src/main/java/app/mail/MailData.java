package app.mail;

/**
 * One e-mail to send: its recipient's address and its text.
 */
public class MailData {
    private String recipient;
    private String body;

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
