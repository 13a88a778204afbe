// Stand-in for the meeting SDK's notice that archiving failed: whether it is retried, and the error id.
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class ArchiveErrorInfo {
    private final boolean retryable;
    private final long errorId;

    public ArchiveErrorInfo(boolean retryable, long errorId) {
        this.retryable = retryable;
        this.errorId = errorId;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public long getErrorId() {
        return errorId;
    }
}
