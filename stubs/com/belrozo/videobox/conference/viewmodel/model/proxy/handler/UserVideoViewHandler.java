// Stand-in for the meeting SDK's video handler of the active-video proxy: UserVideoSinkProxy under the name and calls that proxy uses.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;

import us.zoom.proguard.ConfInstUser;
import us.zoom.proguard.UserEventInfo;

public class UserVideoViewHandler<T extends ZmSingleUserSubscribingView> extends UserVideoSinkProxy<T> {
    public UserVideoViewHandler(String tag) {
        super(tag);
    }

    public void bindLifecycleOwner(FragmentActivity activity, LifecycleOwner owner) {
        startListener(activity, owner);
    }

    public void unbind() {
        detachRenderView();
    }

    public void onActiveVideoChanged(ConfInstUser activeUser) {
        onActiveVideoChanged(new UserEventInfo(activeUser.getInstType(), activeUser.getUserId()));
    }
}
