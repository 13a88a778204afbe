// Stand-in for the meeting SDK's scene interface of the local camera preview.
package us.zoom.proguard;

public interface PreviewVideoUi {
    void onMyVideoRotationChanged(int rotation);

    void startRunning(String cameraId);

    void stopRunning(boolean destroyPreview);
}
