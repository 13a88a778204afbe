/*
 * Runs the call-connecting screen. initViews looks up the views, makes this the click listener for
 * the end-call and speaker buttons, and registers one LiveData observer and one UI-command
 * observer. refreshContent copies the CallingModel's CallConnectInfo into those views. uninit
 * releases the model and drops the view references. The CallingModel is not cached: it is looked
 * up again from the activity's conference view model each time it is needed, and every view write
 * is skipped while its field is still null.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.container.ConfStateContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.CallingModel;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.AvatarView;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.CallConnectInfo;
import us.zoom.proguard.ConfUIHost;
import us.zoom.proguard.MeetingEndHelper;
import us.zoom.videomeetings.R;

public class CallingStateContainer extends ConfStateContainer implements View.OnClickListener {
    private static final String TAG = "ZmCallingStateContainer";
    /**
     * These view references are set in initViews and nulled in uninit, and refreshContent and the
     * avatar observer check each one for null before using it.
     */
    private View connectingView = null;
    private Button endCallButton = null;
    private TextView screenNameView = null;
    private TextView callingMessageView = null;
    private AvatarView avatarView = null;

    /**
     * Returns null when no conference activity is attached. It also returns null when the activity
     * has no conference view model, and reports that case through ZmExceptionDumpUtils first.
     * Otherwise it looks the model up by CallingModel's class name and casts it.
     */
    @Nullable
    private CallingModel getCallingModel() {
        ZMActivity activity = getConfActivity();
        if (activity == null) {
            return null;
        } else {
            ZmBaseConfViewModel confMainViewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
            if (confMainViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("getCallingModel confMainViewModel is null");
                return null;
            } else {
                return (CallingModel) confMainViewModel.getModel(CallingModel.class.getName());
            }
        }
    }

    /**
     * Does nothing when no conference activity is attached.
     */
    private void toggleSpeaker() {
        ZMActivity activity = getConfActivity();
        if (activity != null) {
            MeetingConfigUtil.switchSpeaker(0, activity);
        }
    }

    /**
     * Needs both a conference context and an activity that implements ConfUIHost, and ignores the
     * click if either is missing. When getOrginalHost is true it calls
     * MeetingEndHelper.endMeeting; any other user goes through leaveMeeting.
     */
    private void endCall() {
        IDefaultConfContext confContext = ConfInstManager.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        ZMActivity activity = getConfActivity();
        if (!(activity instanceof ConfUIHost)) {
            return;
        }

        ConfUIHost zmUIHost = (ConfUIHost) activity;

        if (confContext.getOrginalHost()) {
            MeetingEndHelper.endMeeting(zmUIHost);
        } else {
            MeetingEndHelper.leaveMeeting(zmUIHost);
        }
    }

    /**
     * Runs super.uninit first and then releases the CallingModel. With no activity the release is
     * skipped but the views are still cleared. If the view model or the model is missing, it
     * reports the problem and returns early, so the view fields stay set.
     */
    @Override
    public void uninit() {
        // When the inherited ObserverRegistry flag is false, it only logs and returns, so nothing
        // is torn down again.
        if (!(this.ObserverRegistry)) {
            ZMLog.e(TAG, "uninit again");
            return;
        }

        super.uninit();

        ZMActivity activity = getConfActivity();
        if (activity != null) {
            ZmBaseConfViewModel confMainViewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
            if (confMainViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("uninit confMainViewModel is null");
                return;
            }
            CallingModel callingModel = (CallingModel) confMainViewModel.getModel(CallingModel.class.getName());
            if (callingModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("uninit");
                return;
            }

            callingModel.release();
        }

        // 清理界面上的数据
        this.connectingView = null;
        this.endCallButton = null;
        this.screenNameView = null;
        this.callingMessageView = null;
        this.avatarView = null;
    }

    /**
     * Applies each CallConnectInfo field on its own, so a missing view skips only its own field. A
     * null model is reported, and a null info is logged; in both cases the screen is left as it
     * was.
     */
    @Override
    public void refreshContent() {
        CallingModel callingModel = getCallingModel();

        ZMLog.i(TAG, "updateContent callingModel=" + callingModel);

        if (callingModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateContent");
            return;
        }

        CallConnectInfo uiCallConnectInfo = callingModel.getCallConnectInfo();
        if (uiCallConnectInfo == null) {
            ZMLog.e(TAG, "updateContent uiCallConnectInfo is null");
            return;
        }
        ZMLog.e(TAG, "updateContent uiCallConnectInfo =%s", uiCallConnectInfo.toString());
        // -1 is the "no resource" value for the background and message ids, and in that case the
        // current background or text is kept.
        if (uiCallConnectInfo.getBackgroundResId() != -1) {
            if ( this.connectingView != null) {
                this.connectingView.setBackgroundResource(uiCallConnectInfo.getBackgroundResId());
            }
        }
        if (this.screenNameView != null) {
            this.screenNameView.setText(uiCallConnectInfo.getScreenName());
        }
        if ( this.avatarView != null) {
            // The avatar path is applied even when isShowAvatar hides the view.
            this.avatarView.setVisibility(uiCallConnectInfo.isShowAvatar() ? View.VISIBLE : View.GONE);
            this.avatarView.show(new AvatarView.Params().setPath(uiCallConnectInfo.getAvatarPath()));
        }
        if (this.callingMessageView != null && uiCallConnectInfo.getMessageResId() != -1) {
            this.callingMessageView.setText(uiCallConnectInfo.getMessageResId());
        }
    }

    /**
     * Dispatches on view id, and any other id is ignored.
     */
    @Override
    public void onClick(View button) {
        int id = button.getId();

        if (id == R.id.btnEndCall) {
            endCall();
        } else if (id == R.id.btnSpeaker) {
            toggleSpeaker();
        }
    }

    /**
     * Uses the inherited observerHelper with the activity as both arguments for each registration.
     */
    @Override
    public void initViews(ViewGroup parentView) {
        super.initViews(parentView);

        ZMLog.i(TAG, "init");

        this.connectingView = parentView.findViewById(R.id.confStateCallConnecting);
        this.endCallButton = (Button) parentView.findViewById(R.id.btnEndCall);
        this.screenNameView = (TextView) parentView.findViewById(R.id.txtScreenName);
        this.callingMessageView = (TextView) parentView.findViewById(R.id.txtMsgCalling);
        this.avatarView = (AvatarView) parentView.findViewById(R.id.avatarView);
        this.endCallButton.setOnClickListener(this);
        parentView.findViewById(R.id.btnSpeaker).setOnClickListener(this);
        ZMActivity activity = getConfActivity();
        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();
        // A new avatar URL replaces the image shown by refreshContent, and a null or empty URL is
        // ignored so the current avatar stays.
        liveDataMap.put(ZmConfLiveDataType.SHOW_AVATAR_IN_CALL_CONNECTING, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String imageUrl) {
                if (!ZmStringUtils.isEmptyOrNull(imageUrl) && CallingStateContainer.this.avatarView != null) {
                    CallingStateContainer.this.avatarView.show(new AvatarView.Params().setPath(imageUrl));
                }
            }
        });
        observerHelper.addLiveDataObservers(activity, activity, liveDataMap);
        HashMap<ZmConfUICmdType, Observer> uiCmdMap = new HashMap<>();
        // A change in this user's audio source re-runs refreshContent and ignores the Boolean
        // payload, so the screen re-reads CallConnectInfo.
        uiCmdMap.put(ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                refreshContent();
            }
        });
        observerHelper.addUICmdObservers(activity, activity, uiCmdMap);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
