package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class PlistActionRecyclerViewHandlerTest {
    private UserConfPipModel model;
    private ZmBaseActionSheetAdapter adapter;

    @Before
    public void setUp() {
        ZmBaseConfPermissionActivity activity = Robolectric.setupActivity(ZmBaseConfPermissionActivity.class);
        IConfInst conf = ConfInstManager.getInstance().getConfInst();
        CmmUser me = new CmmUser(401, "Me");
        me.setHost(true);
        conf.getUserList().addUser(me);
        conf.getUserList().addUser(new CmmUser(402, "Asha"));
        conf.setMyself(401);
        model = (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfPipUserModel.class.getName());

        RecyclerView recyclerView = new RecyclerView(activity);
        adapter = new ZmBaseActionSheetAdapter();
        recyclerView.setAdapter(adapter);
        PlistActionRecyclerViewHandler handler = new PlistActionRecyclerViewHandler();
        handler.attachView(recyclerView);
        handler.observeLiveData(activity, activity);
        handler.setFilter(1, 402, 0);
    }

    private void userCommand(int cmd, long userId) {
        model.onUserStatusChanged(1, cmd, userId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myOwnCoHostChangeRefreshesTheParticipantsActions() {
        userCommand(50, 401);
        // a host may make Asha host or co-host
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void anotherParticipantsCoHostChangeLeavesTheSheet() {
        userCommand(50, 402);
        assertEquals(0, adapter.getItemCount());
    }
}
