// Stand-in for the meeting SDK's gallery pager: told the page count.
package us.zoom.proguard;

public interface GalleryViewPagerUICallback {
    void onPageCountChanged(int pageCount);
}
