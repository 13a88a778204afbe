/*
 * Checks that the participant action-sheet handler reloads its list when the current user's own
 * status changes, and leaves it alone when another participant's does. setUp makes user 401 the
 * host and the current user and adds user 402. It then wires a RecyclerView with an empty
 * action-sheet adapter to the handler, binds the handler to the activity and filters it to user
 * 402, all before any status change is sent.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ConfHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class PlistActionRecyclerViewHandlerTest {
    private ZmBaseConfPermissionActivity activity;
    private ZmBaseActionSheetAdapter adapter;

    @Before
    public void setUp() {
        activity = ConfHost.start();
        IConfInst conf = ConfInstManager.getInstance().getConfInst();
        CmmUser me = new CmmUser(401, "Me");
        me.setHost(true);
        conf.getUserList().addUser(me);
        conf.getUserList().addUser(new CmmUser(402, "Asha"));
        // User 401 is both host and the current user, so the actions computed for user 402 are the
        // ones offered to a host.
        conf.setMyself(401);

        RecyclerView recyclerView = new RecyclerView(activity);
        adapter = new ZmBaseActionSheetAdapter();
        recyclerView.setAdapter(adapter);
        PlistActionRecyclerViewHandler handler = new PlistActionRecyclerViewHandler();
        // The view is attached and live data is observed before the filter is set. The status
        // changes in the tests come only after all three steps.
        handler.attachView(recyclerView);
        handler.observeLiveData(activity, activity);
        // User 402 is the participant whose actions the sheet lists.
        handler.setFilter(1, 402, 0);
    }

    @Test
    public void myOwnCoHostChangeRefreshesTheParticipantsActions() {
        // Command 50 names user 401, the current user, and the sheet is expected to fill with
        // actions for user 402.
        ConfHost.userStatusChanged(activity, 50, 401);
        // a host may make Asha host or co-host
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void anotherParticipantsCoHostChangeLeavesTheSheet() {
        // The same command naming user 402 is not about the current user, so the adapter keeps its
        // initial zero items.
        ConfHost.userStatusChanged(activity, 50, 402);
        assertEquals(0, adapter.getItemCount());
    }
}
