// Stand-in for the meeting SDK's gallery page: what its content UI asks of it.
package us.zoom.proguard;

public interface GalleryContentUICallback {
    void reloadContent();

    void refreshContent();
}
