// Stand-in for the meeting SDK's callback of an activity becoming active or inactive.
package us.zoom.proguard;

public interface ActivityStateCallback {
    void onActivated();

    void onDeactivated();
}
