// Stand-in for the meeting SDK's render view that shows its video's data size.
package us.zoom.proguard;

public interface DataSizeRefreshable {
    void refreshDataSize();
}
