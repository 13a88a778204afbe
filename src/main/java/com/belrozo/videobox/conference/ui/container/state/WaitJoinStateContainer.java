/*
 * Waiting-for-host screen. initViews sets up the inherited leave container on the waiting-host tip
 * layer, binds the meeting-info views and the leave and login buttons, and fills them from the
 * ConfStateModel's WaitJoinInfo; refreshContent repeats that fill. The leave button hands off to
 * the leave container. The login button sends a login notice through the conference instance and
 * then finishes the activity. uninit deactivates the leave container before the base class
 * releases it.
 */
package com.belrozo.videobox.conference.ui.container.state;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.BaseConfModel;
import com.belrozo.videobox.view.panel.LeaveMeetingType;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.SafeInsets;
import us.zoom.proguard.TimeFormatUtils;
import us.zoom.proguard.WaitJoinInfo;
import us.zoom.videomeetings.R;

public class WaitJoinStateContainer extends LeaveStateContainer implements View.OnClickListener {
    /**
     * Bound in initViews and never cleared; updateScheduleInfo relies on initViews having found
     * them.
     */
    private Button leaveButton = null;
    private TextView centerView = null;
    private TextView meetingIdView = null;
    private TextView dateView = null;
    private TextView timeView = null;
    private View schedulerPanel = null;
    private Button loginButton = null;
    private View dateRowView = null;
    private View timeRowView = null;
    private View topBarView = null;
    private TextView waitingTextView = null;

    public WaitJoinStateContainer() {
        super();
    }

    /**
     * The login notice is sent before the activity check, so it goes out even with no activity
     * attached. If there is an activity, it is finished afterwards.
     */
    private void loginToStart() {
        ConfInstManager.getInstance().getConfInst().notifyPTStartLogin("Login to start meeting");
        Activity activity = getConfActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    @Override
    public void initViews(ViewGroup container) {
        super.initViews(container);
        this.leaveContainer.init(
            container,
            LeaveMeetingType.NORMAL_MEETING_LEAVE,
            ZmLeaveContainer.Priority.HIGH,
            getLogTag(),
            R.id.tipLayerForWaitingHost
        );
        this.leaveContainer.setActive(true);

        this.leaveButton = container.findViewById(R.id.btnLeave);
        this.centerView = container.findViewById(R.id.center);
        this.meetingIdView = container.findViewById(R.id.txtMeetingId);
        this.dateView = container.findViewById(R.id.txtDate);
        this.timeView = container.findViewById(R.id.txtTime);
        this.loginButton = container.findViewById(R.id.btnLogin);
        this.schedulerPanel = container.findViewById(R.id.panelForScheduler);
        this.dateRowView = container.findViewById(R.id.tableRowDate);
        this.timeRowView = container.findViewById(R.id.tableRowTime);
        this.topBarView = container.findViewById(R.id.topbar);
        this.waitingTextView = container.findViewById(R.id.txtWaiting);

        this.leaveButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        // Schedule info is filled only when an activity is attached; otherwise the views keep
        // their layout text until refreshContent finds one.
        ZMActivity activity = getConfActivity();
        if (activity == null) {
            return;
        }
        updateScheduleInfo(activity);
    }

    @Override
    public void uninit() {
        // A false ObserverRegistry flag means only a log line, and the leave container is not
        // touched.
        if (!(this.ObserverRegistry)) {
            ZMLog.e(getLogTag(), "uninit again");
            return;
        }
        this.leaveContainer.setActive(false);
        super.uninit();
    }

    @Override
    public void refreshContent() {
        ZMActivity activity = getConfActivity();
        if (activity == null) {
            return;
        }
        updateScheduleInfo(activity);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity rather than id, so only the two bound buttons react.
        if (v == this.leaveButton) {
            this.leaveContainer.onClickLeave();
        } else if (v == this.loginButton) {
            this.loginToStart();
        }
    }

    @Override
    protected String getLogTag() {
        return "ZmWaitJoinStateContainer";
    }

    @Override
    public void applyInsets(@NonNull SafeInsets insets) {
        super.applyInsets(insets);
        // Skipped when ObserverRegistry is false or the top bar is missing. The bottom padding is
        // always 0.
        if (!this.ObserverRegistry) return;

        if (this.topBarView == null) return;
        this.topBarView.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), 0);
    }

    /**
     * Requires an actual ConfStateModel under that class name. A missing view model, a null model
     * or another type is reported, and the views stay unchanged.
     */
    private void updateScheduleInfo(@NonNull ZMActivity activity) {
        ZmBaseConfViewModel confMainViewModel = ConfViewModelProvider.getInstance().getViewModel(activity);
        if (confMainViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateData mConfMainViewModel is null");
            return;
        }
        BaseConfModel confStateModel = (BaseConfModel) confMainViewModel.getModel(ConfStateModel.class.getName());
        if (!(confStateModel instanceof ConfStateModel)) {
            ZmExceptionDumpUtils.throwNullPointException("updateData confStateModel=" + confStateModel);
            return;
        }
        ConfStateModel pipStateModel = (ConfStateModel) confStateModel;
        WaitJoinInfo joinData = pipStateModel.getWaitJoinInfo();
        this.centerView.setText(joinData.getTitle());
        this.meetingIdView.setText(joinData.getMeetingId());
        // Without a start time the date row hides. A recurring meeting then shows the recurring
        // label in the time field, while a non-recurring one hides the time row as well.
        if (!joinData.hasStartTime()) {
            this.dateRowView.setVisibility(View.GONE);
            if (joinData.isRecurring()) {
                this.timeView.setText(R.string.zm_lbl_time_recurring);
            } else if (this.timeRowView != null) {
                this.timeRowView.setVisibility(View.GONE);
            }
        } else {
            // The start time is multiplied by 1000 for the millisecond-based formatters, for
            // example 90 becomes 90000. The L suffix makes the product a long.
            this.dateView.setText(TimeFormatUtils.formatDate(activity, joinData.getStartTime() * 1000L, false));
            this.timeView.setText(TimeFormatUtils.formatTime(activity, joinData.getStartTime() * 1000L));
        }

        // -1 means no message resource, and the current text is kept.
        if (joinData.getWaitingMessageResId() != -1) {
            this.waitingTextView.setText(joinData.getWaitingMessageResId());
        }

        // The panel is only ever hidden here, never shown again, so a later refresh cannot bring
        // it back.
        if (!joinData.isShowSchedulerPanel()) {
            this.schedulerPanel.setVisibility(View.GONE);
        }
    }
}
