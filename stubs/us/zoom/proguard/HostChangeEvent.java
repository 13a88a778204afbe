// Stand-in for the meeting SDK's host change event (HostChangeInfo extends it).
package us.zoom.proguard;

public class HostChangeEvent extends HostChangeEventInfo {
    /** The change concerns the local participant. */
    public boolean isMyselfChanged() {
        return false;
    }
}
