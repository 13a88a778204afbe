// Stand-in for the meeting SDK's backsplash helper under its other name.
package com.belrozo.videobox.utils.meeting;

public class BacksplashUtils extends BacksplashUtil {
}
