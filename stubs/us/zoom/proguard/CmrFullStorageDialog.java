// Stand-in for the meeting SDK's notice that the cloud recording storage is full.
package us.zoom.proguard;

import us.zoom.androidlib.app.ZMDialogFragment;

public class CmrFullStorageDialog extends ZMDialogFragment {
}
