// Stand-in for the meeting SDK's video aspect setting under its other name.
package com.belrozo.videobox.util;

public class VideoAspectUtils extends AspectModeSettings {
}
