// Stand-in for the meeting SDK's interface of the conference activity that the end-call helpers close.
package us.zoom.proguard;

public interface ConfUIHost {
    void finish();
}
