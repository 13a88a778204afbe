// Stand-in for the meeting SDK's gallery video proxy contract.
package us.zoom.proguard;

public interface IGalleryVideoViewProxy {
    void updateSubscription();
}
