// Stand-in for the meeting SDK's base of the dialogs that confirm an action on one participant.
package com.belrozo.videobox.conference.ui.dialog;

import us.zoom.androidlib.app.ZMDialogFragment;

public class UserActionConfirmDialog extends ZMDialogFragment {
    protected long selectedUserId;
}
