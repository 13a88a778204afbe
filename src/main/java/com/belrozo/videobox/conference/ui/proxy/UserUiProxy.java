/*
 * Reacts to conference user events while attached to an activity. It shows join and leave tips,
 * opens or refreshes an audio dialog with a conference notification, and forwards user and
 * raise-hand changes to view models. attach registers observers through the inherited binder for
 * one conference command and several conference live data types, plus a user-change callback. Most
 * of these paths end in two schedulers that act only when the local user is host or co-host: they
 * post one shared runnable on the handler to refresh raise-hand status in the user model. Each
 * post removes the pending runnable first, so bursts of events collapse into one refresh, and
 * detach clears the handler.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.os.Handler;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.dialog.AudioDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipUserModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfUserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.util.NotificationMgr;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.CoHostChangeInfo;
import us.zoom.proguard.RaiseLowerHandInfo;
import us.zoom.proguard.TipHelper;
import us.zoom.proguard.UserEventsInfo;
import us.zoom.videomeetings.R;

public class UserUiProxy extends BaseDialogUIProxy {
    /**
     * Created on the first type 0 notification and reused afterwards; other notification types
     * only act on it while it is showing.
     */
    private AudioDialog raiseHandDialog;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the proxy; every host check runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Both schedulers post this same instance, so removeCallbacks can cancel a pending refresh
     * before another is posted.
     */
    private Runnable hostCheckRunnable = new Runnable() {
        @Override
        public void run() {

            // Looked up on each run, using whatever activity the proxy holds when the delay
            // expires; the refresh is skipped if no model is found.
            ConfUserModel userModel = (ConfUserModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfUserModel.class.getName());
            if (userModel != null) {
                userModel.updateRaiseHandStatus();
            }
        }
    };

    @Override
    public void attach(ZMActivity activityIn) {
        super.attach(activityIn);
        observeRaiseHandCmd(activityIn);
        observeConfLiveData(activityIn);

        // Any user change reported by the pip helper goes through the 400 ms host check, so
        // several changes close together give one refresh.
        ConfPipHelper.registerUserChangeCallback(activityIn, new Runnable() {
            @Override
            public void run() {
                scheduleHostCheck();
            }
        });
    }

    @Override
    public void detach() {
        // Clears pending host checks before the base detach, so a queued refresh cannot run once
        // the proxy is detached.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    private void observeRaiseHandCmd(ZMActivity activity) {
        SparseArray<Observer> cmdList = new SparseArray();
        // A null value is reported through the dump utility; a non-null one asks for an immediate
        // host check by passing 0.
        cmdList.put(33, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                if (enabled == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ALLOW_RAISE_HAND_STATUS_CHANGED");
                } else {
                    scheduleHostCheckDelayed(0);
                }
            }
        });

        confObserverBinder.addConfCmdObservers(activity, activity, cmdList);
    }

    private void observeConfLiveData(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataList = new HashMap<>();

        liveDataList.put(ZmConfLiveDataType.QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND, new Observer<RaiseLowerHandInfo>() {
            @Override
            public void onChanged(RaiseLowerHandInfo info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND");
                    return;
                }
                // The user id is passed as the delay argument, so any nonzero id leads to a 1000
                // ms delay and an id of 0 to an immediate post.
                scheduleHostCheckDelayed(info.getUserId());
            }
        });

        liveDataList.put(ZmConfLiveDataType.QA_ON_USER_REMOVED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                if (enabled == null) {
                    ZmExceptionDumpUtils.throwNullPointException("QA_ON_USER_REMOVED");
                } else {
                    scheduleHostCheck();
                }
            }
        });

        liveDataList.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                } else {
                    onUserUiEvent(userUiEvent);
                }
            }
        });

        liveDataList.put(ZmConfLiveDataType.ON_USER_EVENTS, new Observer<UserEventsInfo>() {
            @Override
            public void onChanged(UserEventsInfo userEvents) {
                if (userEvents == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_EVENTS");
                } else {
                    // Looked up under the ConfPipUserModel name and cast to UserConfPipModel; the
                    // event is dropped if no model is found.
                    UserConfPipModel userConfPipModel = (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfPipUserModel.class.getName());
                    if (userConfPipModel != null) {
                        userConfPipModel.handleUserEvent(userEvents);
                    }
                }
            }
        });

        liveDataList.put(ZmConfLiveDataType.CO_HOST_CHANGE, new Observer<CoHostChangeInfo>() {
            @Override
            public void onChanged(CoHostChangeInfo info) {
                if (info == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CO_HOST_CHANGE");
                } else if (info.isMyself()) {
                    scheduleHostCheckDelayed(0);
                }
            }
        });

        confObserverBinder.addConfLiveDataObservers(activity, activity, liveDataList);
    }

    /**
     * True only when the scene model exists and its scene state is active; each tip receives it as
     * its last argument.
     */
    private boolean canShowTip() {
        ConfSceneModel viewModel = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ConfSceneModel.class.getName());
        return viewModel != null && viewModel.getSceneState().isActive();
    }

    private void scheduleHostCheck() {
        // The check is skipped when there is no local user or the local user is neither host nor
        // co-host.
        CmmUser me = ConfInstManager.getInstance().getConfInst(1).getMyself();
        if (me != null && (me.isHost() || me.isCoHost())) {
            handler.removeCallbacks(hostCheckRunnable);
            // Removing first pushes the refresh back on each call. For example, calls at 0 ms and
            // 300 ms give a single refresh at 700 ms.
            handler.postDelayed(hostCheckRunnable, 400);
        }
    }

    private void scheduleHostCheckDelayed(long delayTime) {
        CmmUser me = ConfInstManager.getInstance().getConfInst(1).getMyself();
        if (me != null && (me.isHost() || me.isCoHost())) {
            handler.removeCallbacks(hostCheckRunnable);
            // The argument only chooses between two delays. For example, 42 gives 1000 ms and 0
            // posts with no delay.
            handler.postDelayed(hostCheckRunnable, delayTime != 0 ? 1000 : 0);
        }
    }

    private void onUserUiEvent(UserUiEvent userUiEvent) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        int eventType = userUiEvent.getEventType();
        // Type 0 can dismiss the current tip first. It then shows the joined message for 3000 ms
        // when a name is present, and can open the dialog.
        if (eventType == 0) {
            if (userUiEvent.isNeedDismissTip()) {
                TipHelper.dismissTip(activity.getSupportFragmentManager());
            }
            String name = userUiEvent.getUserName();
            if (!ZmStringUtils.isEmptyOrNull(name)) {
                TipHelper.showTip(
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.zm_msg_user_joined_41162, name),
                        3000,
                        canShowTip()
                );
            }

            if (userUiEvent.isNeedNotify()) {
                showNotification(0);
            }
        } else if (eventType == 1) {
            // Type 1 runs the 400 ms host check first. It then shows the left message for 3000 ms
            // when a name is present.
            scheduleHostCheck();


            String name = userUiEvent.getUserName();
            if (!ZmStringUtils.isEmptyOrNull(name)) {
                TipHelper.showTip(
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.zm_msg_user_left_41162, name),
                        3000,
                        canShowTip()
                );
            }
            if (userUiEvent.isNeedNotify()) {
                showNotification(1);
            }
        } else if (eventType == 2) {
            // Type 2 only refreshes a dialog that is already showing; any other event type is
            // ignored.
            if (userUiEvent.isNeedNotify()) {
                showNotification(2);
            }
        }
    }

    private void showNotification(int notifyType) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only the join event opens the dialog; other events refresh it while it is shown.
        if (notifyType != 0 && (raiseHandDialog == null || !raiseHandDialog.isShowing(activity.getSupportFragmentManager()))) {
            return;
        }

        // Only type 0 can get here with a null dialog, because the check above returns for every
        // other type.
        if (raiseHandDialog == null) {
            raiseHandDialog = new AudioDialog();
        }
        raiseHandDialog.showDialog(activity.getSupportFragmentManager());
        // The conference notification is posted on every call that gets this far, including
        // refreshes of a showing dialog.
        NotificationMgr.showConfNotification(VideoBoxApplication.getGlobalContext());
    }

    @Override
    protected String getTag() {
        return "ZmUserUIProxy";
    }
}
