// Stand-in for the meeting SDK's picture-in-picture conference activity.
package com.belrozo.videobox.conference.ui;

import us.zoom.androidlib.app.ZMActivity;

public class ZmConfPipActivity extends ZMActivity {
}
