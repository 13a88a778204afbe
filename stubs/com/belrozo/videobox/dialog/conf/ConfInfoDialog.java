// Stand-in for the meeting SDK's meeting information dialog.
package com.belrozo.videobox.dialog.conf;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ConfInfoDialog extends ZMDialogFragment {
}
