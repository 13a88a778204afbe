/*
 * Handles silent-mode changes and leave-call events while attached to a conference activity.
 * attach registers one conference live data observer and one leave live data observer through the
 * inherited binder. A leave event can notify the integration activity that the meeting ended or
 * was left and can clear all tips. It then takes at most one leave action, chosen by the first
 * matching flag in a fixed priority order.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.conference.ui.proxy.BaseDialogUIProxy;
import com.belrozo.videobox.conference.ui.tip.ConfTipHelper;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfLeaveModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfPipStateModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipStateModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.ConfActivityHost;
import us.zoom.proguard.LeaveCallInfo;
import us.zoom.proguard.PipActionHelper;

public class StatePipUiProxy extends BaseDialogUIProxy {

    @Override
    public void attach(ZMActivity activity) {
        super.attach(activity);
        observeSilentMode(activity);
        observeLeaveCall(activity);
    }

    private void observeSilentMode(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataList = new HashMap<>();
        liveDataList.put(ZmConfLiveDataType.CONF_SILENT_MODE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean unused) {
                // The value is not checked or read; the change is forwarded whenever the pip state
                // model exists.
                PipStateModel stateModel = (PipStateModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfPipStateModel.class.getName());
                if (stateModel != null) {
                    stateModel.onSilentModeChanged();
                }
            }
        });

        confObserverBinder.addConfLiveDataObservers(activity, activity, liveDataList);
    }

    protected void observeLeaveCall(ZMActivity activity) {
        HashMap<LeaveLiveDataType, Observer> liveDataList = new HashMap<>();

        liveDataList.put(LeaveLiveDataType.LEAVE_CALL_WITH_INFO, new Observer<LeaveCallInfo>() {
            @Override
            public void onChanged(LeaveCallInfo leaveCallInfo) {
                onLeaveCallInfo(leaveCallInfo);
            }
        });

        confObserverBinder.addLeaveLiveDataObservers(activity, activity, liveDataList);
    }


    private void onLeaveCallInfo(LeaveCallInfo leaveCallInfo) {
        FragmentActivity activity = getActivity();
        // The integration notices and the leave handlers all need a ConfActivityHost; events for
        // any other activity, or for none, are dropped.
        if (!(activity instanceof ConfActivityHost)) {
            return;
        }

        // End takes precedence over leave, so at most one notice is sent.
        if (leaveCallInfo.isNotifyMeetingEnd()) {
            IntegrationActivity.notifyMeetingEnd(activity, leaveCallInfo.getIntegrationInfo());
        } else if (leaveCallInfo.isNotifyMeetingLeave()) {
            IntegrationActivity.notifyMeetingLeave(activity, leaveCallInfo.getIntegrationInfo());
        }

        if (leaveCallInfo.isDismissTips()) {
            ConfTipHelper.dismissAllTips(activity.getSupportFragmentManager());
        }

        // Priority runs: ended by host, expelled, left by user, connection lost, license expired,
        // then a generic reason. For example, an info flagged both expelled and connection lost is
        // handled only as expelled.
        if (leaveCallInfo.isEndedByHost()) {
            PipActionHelper.handleEndedByHost((ConfActivityHost) activity);
        } else if (leaveCallInfo.isExpelled()) {
            PipActionHelper.handleExpelled((ConfActivityHost) activity);
        } else if (leaveCallInfo.isLeaveByUser()) {
            PipActionHelper.handleLeaveByUser((ConfActivityHost) activity);
        } else if (leaveCallInfo.isConnectionLost()) {
            PipActionHelper.handleConnectionLost((ConfActivityHost) activity);
        } else if (leaveCallInfo.isLicenseExpired()) {
            PipActionHelper.handleLicenseExpired((ConfActivityHost) activity);
        } else if (leaveCallInfo.getLeaveReason() != null) {
            // Fallback when no specific flag is set: the leave model receives the raw reason.
            // Nothing happens when the reason is null or the model is missing.
            ConfLeaveModel confLeaveModel = (ConfLeaveModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfLeaveModel.class.getName());
            if (confLeaveModel != null) {
                confLeaveModel.handleLeaveReason(leaveCallInfo.getLeaveReason());
            }
        }
    }

    @Override
    protected String getTag() {
        return "ZmConfStatePipUIProxy";
    }

}
