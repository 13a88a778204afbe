// Stand-in for the meeting SDK's tip message: its type (the tip's tag), title and message (shown until closed: no time-out).
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class TipMessage {
    private final String type;
    private final String title;
    private final String message;

    private TipMessage(Builder builder) {
        type = builder.type;
        title = builder.title;
        message = builder.message;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeout() {
        return 0;
    }

    public static class Builder {
        private final String type;
        private String title;
        private String message;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TipMessage build() {
            return new TipMessage(this);
        }
    }
}
