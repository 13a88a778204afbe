// Stand-in for the meeting SDK's sheet of the in-meeting verification code.
package com.belrozo.videobox.conference.ui.bottomsheet;

import androidx.fragment.app.Fragment;

public class VerifyCodeSheet extends Fragment {
    public void dismissSheet() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
