// Stand-in for the meeting SDK's notice about the video focus mode.
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

public class VideoFocusDialog extends ZMDialogFragment {
    public static void show(FragmentManager fragmentManager, int state) {
        VideoFocusDialog dialog = new VideoFocusDialog();
        Bundle args = new Bundle();
        args.putInt("state", state);
        dialog.setArguments(args);
        dialog.show(fragmentManager, VideoFocusDialog.class.getName());
    }
}
