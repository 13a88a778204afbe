// Stand-in for the meeting SDK's share model: records that the annotation save prompt was answered.
package com.belrozo.videobox.conference.viewmodel.model.pip;

public class PipShareViewModel {
    private boolean annotationSaveConfirmed;

    public void onAnnotationSaveConfirmed() {
        annotationSaveConfirmed = true;
    }

    public boolean isAnnotationSaveConfirmed() {
        return annotationSaveConfirmed;
    }
}
