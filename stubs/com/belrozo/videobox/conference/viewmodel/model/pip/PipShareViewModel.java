// Stand-in for the meeting SDK's share model: records that the annotation save prompt was answered, counts the changes of sharer, stops the local share.
package com.belrozo.videobox.conference.viewmodel.model.pip;

import com.belrozo.videobox.share.ShareSessionHolder;

public class PipShareViewModel {
    private boolean annotationSaveConfirmed;

    public void onAnnotationSaveConfirmed() {
        annotationSaveConfirmed = true;
    }

    public boolean isAnnotationSaveConfirmed() {
        return annotationSaveConfirmed;
    }

    private int shareActiveUserChanges;

    public void onShareActiveUserChanged() {
        shareActiveUserChanges++;
    }

    public int getShareActiveUserChanges() {
        return shareActiveUserChanges;
    }

    /** The share's host controls follow the host; the stand-in has none. */
    public void onHostChanged() {
    }

    /** Stops the local share. */
    public void stopShare() {
        ShareSessionHolder.getInstance().setSharing(false);
    }
}
