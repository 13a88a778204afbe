// Stand-in for the meeting SDK's share view on screen: its native render handle (IUserShareViewUi extends it).
package us.zoom.proguard;

public interface UserShareViewUi {
    long getRenderInfo();
}
