// Stand-in for the meeting SDK's safe-area insets (cutouts and system bars) handed to the screens.
package us.zoom.proguard;

public class SafeInsets extends WindowInsetsInfo {
    public SafeInsets(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
