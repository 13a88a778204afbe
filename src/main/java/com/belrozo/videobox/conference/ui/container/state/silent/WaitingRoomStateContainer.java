/*
 * Drives the waiting-room screen: it binds views, picks one of three layouts from the splash data,
 * and runs a looping ExoPlayer for the video layout. updateUI reads the conference context and
 * splash data, then routes to showDefaultLayout, showSimpleLayout or showVideoLayout, and each
 * route ends in updateUnreadCount. releasePlayer writes the playback position, window and
 * play-when-ready flag to ConfDataHelper, and toggleMute writes the mute flag and volume there.
 * bindViews and initializePlayer read these values back, so playback resumes after the player is
 * rebuilt. Observers for live data, UI commands and user events are registered when the container
 * becomes visible; when it stops being visible they are removed and the player is released. Clicks
 * on the bound controls go through onClick, and onRelease tears down the dialogs and any pending
 * accessibility announcement.
 */
package com.belrozo.videobox.conference.ui.container.state.silent;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.helper.ConfPipHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ZmConfModuleManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.container.control.ZmTopBarController;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ZmWaitingRoomViewModel;
import com.belrozo.videobox.fragment.WaitingRoomChatFragment;
import com.belrozo.videobox.fragment.WaitingRoomChatUnavailableFragment;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.utils.ZmUIHelper;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;
import com.belrozo.videobox.view.WaitingRoomView;
import com.belrozo.videobox.view.panel.LeaveMeetingType;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.PathDrawable;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.VerifyGuestRoleResult;
import us.zoom.proguard.WaitingRoomUnreadInfo;
import us.zoom.proguard.WindowInsetsInfo;
import us.zoom.proguard.ZmBaseConfStateContainer;
import us.zoom.videomeetings.R;

/**
 * Implements View.OnClickListener itself, so every control registered with this listener shares
 * one onClick dispatcher; rootView, leaveContainer, observerHelper and isInit come from the base
 * container.
 */
public class WaitingRoomStateContainer extends ZmBaseConfStateContainer implements View.OnClickListener {
    private View divider;
    private View leaveButton = null;
    private View leftButton;
    private TextView meetingNumberText = null;
    private TextView titleText = null;
    private TextView meetingTopicText = null;
    private TextView descriptionText = null;
    private TextView bubbleText = null;
    private ImageView titleIcon = null;
    private ImageView bubbleIcon;
    private ViewGroup topBar = null;

    /**
     * Built lazily on the first verified-guest result and reused afterwards; dismissed when the
     * conference view mode switches to CONF_VIEW, and on release.
     */
    private ZMAlertDialog waitingRoomDialog;
    /**
     * Built on the first name change of the local user and then reused, with title and message
     * updated in place for later changes.
     */
    private ZMAlertDialog nameChangedDialog;

    private ImageButton muteButton;
    /**
     * currentVolume mirrors the level last applied to the player; volumeBeforeMute holds the level
     * to restore on unmute. For example, muting at 0.7 stores 0.7 here and sets the player to 0.
     */
    private float currentVolume = 0;
    private float volumeBeforeMute = 0;

    private PlayerView videoView;

    private TextView videoStatusText;
    private ProgressBar loadingProgress;
    private View reloadVideoButton;
    private ImageView reportButton;
    private View descriptionPanel;
    private SimpleExoPlayer player;

    /**
     * These three mirror the playback state kept in ConfDataHelper: bindViews loads them,
     * releasePlayer saves them, and initializePlayer passes them to the next player so playback
     * resumes where it stopped.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    /**
     * Set from the splash data in updateUI, and reset to empty when there is none; updatePadding
     * picks the description panel's bottom padding from it.
     */
    private String splashDescription = "";
    /**
     * Remembered by showVideoLayout so the picture-in-picture callback can rebuild the player
     * after releasePlayer dropped it.
     */
    private String videoPath = "";

    // 0: default layout, 1: simple layout, 2: video layout
    private int waitingRoomType = 0;
    /**
     * Last percent applied to the progress bar; updateDownloadPercent ignores reports equal to it,
     * and retryVideo resets it to 0.
     */
    private int downloadPercent = 0;
    /**
     * Static, so the flag is shared by all instances and outlives this container;
     * updateUnreadCount sets it when a positive count arrives, and updateUI reads it to show or
     * hide the chat bubble.
     */
    private static boolean hasUnreadMessages = false;

    private ZmTopBarController controller = new ZmTopBarController();

    /**
     * Bound to the thread that creates this container; used only to post the delayed accessibility
     * announcement, and cleared in onRelease.
     */
    private Handler handler = new Handler();

    PlayerControlView playerControlView;

    /**
     * Logs each ExoPlayer state change; it returns early when the player view is not bound.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (videoView == null) {
                return;
            }
            String stateString = "UNKNOWN_STATE             -";
            switch (state) {
                case Player.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                // While buffering and once ready, hiding and immediately re-showing the player
                // view requests a new layout for it; its final visibility stays VISIBLE.
                case Player.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    videoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    stateString = "ExoPlayer.STATE_READY     -";
                    videoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
            }
            ZMLog.d(getLogTag(), "changed state to " + stateString);
        }
    };

    @Override
    protected String getLogTag() {
        return "ZmWaitingRoomStateContainer";
    }

    /**
     * Binds all views and hooks the leave flow to the silent-mode tip layer at high priority.
     * updateUI must run before updatePadding, because the padding depends on the splashDescription
     * that updateUI sets.
     */
    @Override
    public void onInitView(ViewGroup parent) {
        super.onInitView(parent);
        ZMLog.d(getLogTag(), "init");
        leaveContainer.attach(parent, LeaveMeetingType.NORMAL_MEETING_LEAVE, ZmLeaveContainer.Priority.HIGH, getLogTag(), R.id.tipLayerForSilentMode);
        descriptionPanel = parent.findViewById(R.id.panelDescriptionView);
        leaveButton = parent.findViewById(R.id.btnLeave);
        meetingNumberText = (TextView) parent.findViewById(R.id.txtMeetingNumber);
        topBar = (ViewGroup) parent.findViewById(R.id.topbar);
        controller.init(topBar);
        titleText = (TextView) parent.findViewById(R.id.txtTitle);
        titleIcon = (ImageView) parent.findViewById(R.id.imgTitleIcon);
        meetingTopicText = (TextView) parent.findViewById(R.id.meetingTopic);
        descriptionText = (TextView) parent.findViewById(R.id.txtDescription);
        bubbleText = (TextView) parent.findViewById(R.id.txtBubble);
        leftButton = parent.findViewById(R.id.left);
        bubbleIcon = (ImageView) parent.findViewById(R.id.ivBubble);
        divider = parent.findViewById(R.id.layourDivider);

        // The leave button is dereferenced without a check, so the layout must contain it; the
        // other clickable views are optional.
        leaveButton.setOnClickListener(this);
        reportButton = (ImageView) parent.findViewById(R.id.ivReport);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }
        if (bubbleIcon != null) {
            bubbleIcon.setOnClickListener(this);
        }
        if (bubbleText != null) {
            bubbleText.setOnClickListener(this);
        }
        if (reportButton != null) {
            reportButton.setOnClickListener(this);
        }
        bindViews(parent);
        updateUI();
        updatePadding();
        ZMActivity zmActivity = getActivity();
        if (zmActivity != null) {
            // Runs when picture-in-picture mode changes. While visible in the video layout, the
            // controller is pinned (a timeout of 0 keeps it shown) and a player released earlier
            // is rebuilt from videoPath. While hidden, the video player is released.
            ConfPipHelper.observePipMode(zmActivity, new Runnable() {
                @Override
                public void run() {
                    if (getVisibility() == View.VISIBLE) {
                        if ((waitingRoomType == 2) && videoView != null) {
                            videoView.setControllerShowTimeoutMs(0);
                            if (player == null) {
                                initializePlayer(videoPath);
                            }
                            if (videoView.getUseController()) {
                                videoView.showController();
                            }
                        }
                    } else {
                        if (waitingRoomType == 2) {
                            releasePlayer();
                        }
                    }
                }
            });
        }
    }

    private void hideLeftViewInternal() {
        hideLeftView();
    }

    /**
     * Shows the chat-unavailable screen when there is no conference context, when waiting-room
     * chat is off, or when the host has disabled chat to the waiting room; otherwise it opens the
     * chat screen.
     */
    private void openChat() {
        ZMActivity zmActivity = getActivity();
        if (zmActivity == null) {
            return;
        }
        IDefaultConfContext tempConfContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (tempConfContext == null || !tempConfContext.isWaitingRoomChatEnabled() || tempConfContext.isHostChatToWaitingRoomDisabled()) {
            WaitingRoomChatUnavailableFragment.show(zmActivity);
            return;
        }
        WaitingRoomChatFragment.show(zmActivity, 0, null);
    }

    /**
     * Does nothing without a player. Toggles between 0 and the saved level and writes both the
     * mute flag and the new volume to ConfDataHelper, so a rebuilt player starts at the same
     * level; then it refreshes the button icon.
     */
    private void toggleMute() {
        ZMLog.d(getLogTag(), "onClickMute ");
        if (player != null) {
            float volume;
            if (ConfDataHelper.getInstance().isMuted()) {
                volume = volumeBeforeMute;

                currentVolume = volume;
                player.setVolume(volume);
                ConfDataHelper.getInstance().setIsMuted(false);
                ConfDataHelper.getInstance().setCurrentVolume(volume);
            } else {
                // Saved before zeroing so unmuting can restore it: a player at 0.5 stores 0.5
                // here, goes to 0, and returns to 0.5 on the next toggle.
                volumeBeforeMute = player.getVolume();

                volume = 0;
                currentVolume = volume;
                player.setVolume(volume);
                ConfDataHelper.getInstance().setIsMuted(true);
                ConfDataHelper.getInstance().setCurrentVolume(volume);
            }
            updateMuteButton();
        }
    }

    /**
     * Asks the conference status object to download the video again and puts the video area back
     * in its loading state. Zeroing downloadPercent lets a new report equal to the old value, say
     * 40 after 40, pass the duplicate check in updateDownloadPercent.
     */
    private void retryVideo() {
        ConfInstManager.getInstance().getConfStatusObj().requestToDownloadWaitingRoomVideo();
        setViewVisibility(loadingProgress, View.VISIBLE);
        setViewVisibility(videoStatusText, View.GONE);
        setViewVisibility(reloadVideoButton, View.GONE);
        downloadPercent = 0;
    }

    private void openReport() {
        ZMActivity zmActivity = getActivity();
        if (zmActivity == null) {
            return;
        }
        ZmInMeetingReportMgr.getInstance().startReport(zmActivity);
    }

    /**
     * Saves play-when-ready, position and window both in these fields and in ConfDataHelper before
     * releasing, so initializePlayer can resume; the listener is detached so it does not stay
     * attached to a released player.
     */
    private void releasePlayer() {
        ZMLog.d(getLogTag(), "releasePlayer");
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            ConfDataHelper.getInstance().setIsPlayWhenReady(playWhenReady);
            ZMLog.d(getLogTag(), "releasePlayer mPlayWhenReady= " + playWhenReady);
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            ZMLog.d(getLogTag(), "releasePlayer mPlaybackPosition= " + playbackPosition);
            ConfDataHelper.getInstance().setCurrentWindow(currentWindow);
            ConfDataHelper.getInstance().setPlaybackPosition(playbackPosition);
            player.removeListener(playerListener);
            player.release();
            // Nulling marks the player as gone; initializePlayer and the picture-in-picture
            // callback build a new one when they find null.
            player = null;
        }
    }

    /**
     * Switches to the white chat icon only when the UI helper asks for white icons; otherwise the
     * icon is left as it is.
     */
    private void updateChatIcon() {
        if (ZmUIHelper.useWhiteIcons()) {
            if (bubbleIcon != null) {
                bubbleIcon.setImageResource(R.drawable.zm_icon_waiting_room_chat_white);
            }
        }
    }

    /**
     * The icon shows the current state, while the content description names the action a tap
     * performs, so a muted player is read as unmute.
     */
    private void updateMuteButton() {
        Context context = getActivity();
        if (muteButton == null || context == null) {
            return;
        }
        if (ConfDataHelper.getInstance().isMuted()) {
            muteButton.setImageResource(R.drawable.zm_icon_mute);
            muteButton.setContentDescription(context.getResources().getString(R.string.zm_mi_unmute));
        } else {
            muteButton.setImageResource(R.drawable.zm_icon_unmute);
            muteButton.setContentDescription(context.getResources().getString(R.string.zm_mi_mute));
        }
    }

    /**
     * Sets the description panel's bottom padding: 60 dp with no splash description, otherwise 20
     * dp in portrait and 10 dp in landscape.
     */
    private void updatePadding() {
        ZMActivity zmActivity = getActivity();
        if (zmActivity == null) {
            return;
        }
        if (ZmStringUtils.isEmptyOrNull(splashDescription)) {
            descriptionPanel.setPadding(0, 0, 0, ZmUIUtils.dip2px(zmActivity, 60));
        } else {
            if (ZmUIUtils.isPortraitMode(zmActivity)) {
                if (!ZmStringUtils.isEmptyOrNull(splashDescription)) {
                    descriptionPanel.setPadding(0, 0, 0, ZmUIUtils.dip2px(zmActivity, 20));
                }
            } else {
                descriptionPanel.setPadding(0, 0, 0, ZmUIUtils.dip2px(zmActivity, 10));
            }
        }
    }

    /**
     * Returns without change when the view model or activity is missing, or when the unread info
     * is empty. A positive count shows the bubble text with the count and a plural content
     * description; a count of 0 hides the text and uses the plain chat label.
     */
    private void updateUnreadCount() {
        ZmWaitingRoomViewModel waitingRoomViewModel = (ZmWaitingRoomViewModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ZmWaitingRoomViewModel.class.getName());
        if (waitingRoomViewModel == null) {
            return;
        }
        WaitingRoomUnreadInfo unreadState = waitingRoomViewModel.getUnreadInfo();
        if (unreadState.isEmpty()) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        String chatContentDescription = "";
        if (unreadState.getUnreadCount() > 0) {
            hasUnreadMessages = true;
            bubbleText.setVisibility(View.VISIBLE);
            bubbleIcon.setVisibility(View.VISIBLE);

            bubbleText.setText(String.valueOf(unreadState.getUnreadCount()));
            chatContentDescription = context.getResources().getQuantityString(R.plurals.zm_accessibility_waiting_room_unread_message_button_46304,
                    unreadState.getUnreadCount(), String.valueOf(unreadState.getUnreadCount()));
        } else {
            bubbleText.setVisibility(View.GONE);
            chatContentDescription = context.getResources().getString(R.string.zm_btn_chat_109011);
        }
        if (bubbleIcon != null) {
            // The video layout has a black background, so its bubble gets the white chat icon; the
            // other layouts defer to updateChatIcon.
            if (waitingRoomType == 2) {
                bubbleIcon.setImageResource(R.drawable.zm_icon_waiting_room_chat_white);
            } else {
                updateChatIcon();
            }
            bubbleIcon.setContentDescription(chatContentDescription);
        }
    }

    /**
     * Hides the left button only when it is currently visible.
     */
    public void hideLeftView() {
        if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by comparing the clicked view with the stored references; a view that was not
     * found stays null and can never match a real clicked view.
     */
    @Override
    public void onClick(View v) {
        if (v == leaveButton) {
            leaveContainer.leave();
        } else if (v == leftButton) {
            hideLeftViewInternal();
        } else if (v == bubbleIcon || v==bubbleText) {
            openChat();
        } else if (v == muteButton) {
            toggleMute();
        } else if (v == reloadVideoButton) {
            retryVideo();
        } else if (v == reportButton) {
            openReport();
        }
    }

    /**
     * The mute button and time bar live inside the player's controller view, so they are looked up
     * only when that controller exists.
     */
    private void bindViews(ViewGroup parent) {
        videoView = (PlayerView) parent.findViewById(R.id.video_view);
        videoStatusText = (TextView) parent.findViewById(R.id.tvVidoeStatus);
        reloadVideoButton = parent.findViewById(R.id.btnReloadVideo);
        if (videoView != null) {
            playerControlView = videoView.findViewById(R.id.exo_controller);
        }

        if (playerControlView != null) {
            muteButton = playerControlView.findViewById(R.id.btnMute);
            DefaultTimeBar defaultTimeBar = videoView.findViewById(R.id.exo_progress);
            // Seeking is disabled by swallowing every touch on the time bar
            defaultTimeBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (getActivity() != null && muteButton != null) {
                muteButton.setOnClickListener(this);
                updateMuteButton();
            }
        }

        loadingProgress = (ProgressBar) parent.findViewById(R.id.pbLoadingVidoe);
        if (reloadVideoButton != null) {
            reloadVideoButton.setOnClickListener(this);
        }
        // Restores the playback state saved by an earlier releasePlayer; this must happen before
        // any initializePlayer call reads these fields.
        currentWindow = ConfDataHelper.getInstance().getCurrentWindow();
        playbackPosition = ConfDataHelper.getInstance().getPlaybackPosition();
        playWhenReady = ConfDataHelper.getInstance().isPlayWhenReady();
    }

    /**
     * Clones the description panel's current constraints, moves the topic's bottom anchor to the
     * low guideline, and applies them again; only the default layout uses this.
     */
    private void constrainTopicToLowGuideline() {
        if (rootView == null) {
            return;
        }
        ConstraintLayout rootLayout = (ConstraintLayout) rootView.findViewById(R.id.panelDescriptionView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.clear(R.id.meetingTopic, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.meetingTopic, ConstraintSet.BOTTOM, R.id.guidelineLow, ConstraintSet.TOP, 0);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Same as constrainTopicToLowGuideline, but anchors to the bottom guideline; used by the
     * simple and video layouts.
     */
    private void constrainTopicToBottomGuideline() {
        if (rootView == null) {
            return;
        }
        ConstraintLayout rootLayout = (ConstraintLayout) rootView.findViewById(R.id.panelDescriptionView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.clear(R.id.meetingTopic, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.meetingTopic, ConstraintSet.BOTTOM, R.id.guidelineBottom, ConstraintSet.TOP, 0);
        constraintSet.applyTo(rootLayout);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Read before the superclass call so the comparison below sees the visibility from before
        // this change.
        final int oldVisibility = getVisibility();
        super.onVisibilityChanged(visibility);
        ZMLog.d(getLogTag(), "setVisibility isInit=%b oldVisibility=%d visibility=%d",
                isInit,
                oldVisibility, visibility);
        // Before onInitView has run there are no views or observers to manage.
        if (!isInit) {
            return;
        }
        ZMLog.d(getLogTag(), "setVisibility visibility=%d", visibility);
        // Acting only on real transitions keeps observers from being registered twice when VISIBLE
        // is reported again.
        if (oldVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                leaveContainer.setActive(true);
                HashMap<ZmConfLiveDataType, Observer> liveDataImpls = new HashMap<>();
                // Each map entry pairs an event type with its handler; observerHelper attaches
                // them with the activity as owner and removes them all when the container stops
                // being visible.
                liveDataImpls.put(ZmConfLiveDataType.WAIT_ROOM_UN_READ_MSG_CHANGED, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean changed) {
                        updateUnreadCount();
                    }
                });
                liveDataImpls.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
                    @Override
                    public void onChanged(ZmConfViewMode viewMode) {
                        if (viewMode == null) {
                            ZmExceptionDumpUtils.throwNullPointException("ON_CONF_VIEW_MODE_CHANGED");
                            return;
                        }
                        // Entering the full conference view makes the guest waiting dialog
                        // obsolete, so it is dismissed if it is showing.
                        if (viewMode == ZmConfViewMode.CONF_VIEW) {
                            if (waitingRoomDialog != null && waitingRoomDialog.isShowing()) {
                                waitingRoomDialog.dismiss();
                            }
                        }
                    }
                });

                ZMActivity theActivity = getActivity();
                observerHelper.addConfLiveDataObservers(theActivity, theActivity, liveDataImpls);
                HashMap<ZmConfUICmdType, Observer> confUICmdImpls = new HashMap<>();
                confUICmdImpls.put(ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer percent) {
                        updateDownloadPercent(percent);
                    }
                });
                // A guest-role verification result refreshes the whole screen through
                // showWaitingRoomDialog, then the unread badge.
                confUICmdImpls.put(ZmConfUICmdType.JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT, new Observer<VerifyGuestRoleResult>() {
                    @Override
                    public void onChanged(VerifyGuestRoleResult verifyMyHostResult) {
                        if (verifyMyHostResult == null) {
                            ZmExceptionDumpUtils.throwNullPointException("JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT");
                            return;
                        }
                        showWaitingRoomDialog(verifyMyHostResult);
                        updateUnreadCount();
                    }
                });
                observerHelper.addConfUICmdObservers(theActivity, theActivity, confUICmdImpls);
                SparseArray<Observer> confUserEventCmdImpls = new SparseArray<>();
                // 46: user name changed event
                confUserEventCmdImpls.put(46, new Observer<UserEventInfo>() {
                    @Override
                    public void onChanged(UserEventInfo userEventInfo) {
                        if (userEventInfo == null) {
                            ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAME_CHANGED");
                            return;
                        }
                        onNameChanged(userEventInfo.getUserId());
                    }
                });
                observerHelper.addUserEventObservers(theActivity, theActivity, confUserEventCmdImpls);
            } else {
                // Leaving visibility stops the player and saves its position, deactivates the
                // leave flow, and drops every observer added above.
                releasePlayer();
                leaveContainer.setActive(false);
                observerHelper.removeAllObservers();
            }
        }
    }

    /**
     * Duplicate reports return early; the bar is updated only while it is visible, though the
     * stored percent changes either way. For example, reports of 10, 10 and 25 apply only 10 and
     * 25.
     */
    public void updateDownloadPercent(int percent) {
        if (percent == downloadPercent) {
            return;
        }
        this.downloadPercent = percent;
        ZMLog.d(getLogTag(), "percent ==%d", percent);
        if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setProgress(downloadPercent);
        }
    }

    /**
     * Skipped when never initialized. Releases the player, the top-bar controller, any pending
     * focus announcement and both dialogs before the base release; the dialog fields are nulled so
     * a later show builds new ones.
     */
    @Override
    public void onRelease() {
        ZmUIHelper.trace(WaitingRoomView.class.getName());
        if (!isInit) {
            return;
        }
        releasePlayer();
        controller.release();
        handler.removeCallbacksAndMessages(null);
        if (waitingRoomDialog != null && waitingRoomDialog.isShowing()) {
            waitingRoomDialog.dismiss();
        }
        waitingRoomDialog = null;
        if (nameChangedDialog != null && nameChangedDialog.isShowing()) {
            nameChangedDialog.dismiss();
        }
        nameChangedDialog = null;
        super.onRelease();
    }

    /**
     * Bails out without a conference context, when the waiting-list-on-entry feature is
     * unsupported, or before the left button is bound. Otherwise it sets the report button's
     * visibility, hides the left button, refreshes the top bar and picks a layout; missing splash
     * data gives the default layout with the stock title.
     */
    @Override
    public void updateUI() {
        ZMLog.d(getLogTag(), "updateUI start");
        IDefaultConfContext tempConfContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (tempConfContext == null || !tempConfContext.supportPutUserinWaitingListUponEntryFeature()
                || leftButton == null) {
            return;
        }

        if (reportButton != null) {
            if (tempConfContext.isReportIssueEnabled()) {
                reportButton.setVisibility(View.VISIBLE);
            } else {
                reportButton.setVisibility(View.GONE);
            }
        }

        leftButton.setVisibility(View.GONE);

        MeetingInfoProtos.MeetingInfoProto meetingInfo = tempConfContext.getMeetingItem();
        if (meetingInfo == null) {
            return;
        }
        if (getActivity() != null) {
            controller.refresh(false, true);
        } else  {
            meetingNumberText.setText("");
        }

        ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData = ConfInstManager.getInstance().getConfStatusObj().getWaitingRoomSplashData();
        if (waitingRoomSplashData == null) {
            showDefaultLayout(meetingInfo, null);
            updateUnreadCount();
            splashDescription = "";
            return;
        }

        splashDescription = waitingRoomSplashData.getDescription();
        // If the view model is missing, waitingRoomType keeps its previous value, so the previous
        // layout choice is reused.
        ZmWaitingRoomViewModel waitingRoomViewModel = (ZmWaitingRoomViewModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ZmWaitingRoomViewModel.class.getName());
        if (waitingRoomViewModel != null) {
            waitingRoomType = waitingRoomViewModel.getWaitingRoomType(waitingRoomSplashData);
        }

        ZMLog.d(getLogTag(), "mWaitingRoomType == " + waitingRoomType);
        if (waitingRoomType == 2) {
            showVideoLayout(meetingInfo, waitingRoomSplashData);
        } else if (waitingRoomType == 1) {
            showSimpleLayout(meetingInfo, waitingRoomSplashData);
        } else {
            showDefaultLayout(meetingInfo, waitingRoomSplashData);
        }
        updateUnreadCount();
        ZMLog.d(getLogTag(), "updateUI end");
        // The bubble follows the static unread flag: while it is set the icon is shown, otherwise
        // both icon and count are hidden, overriding what updateUnreadCount set.
        if (hasUnreadMessages) {
            setViewVisibility(bubbleIcon, View.VISIBLE);
        } else {
            setViewVisibility(bubbleIcon, View.GONE);
            setViewVisibility(bubbleText, View.GONE);
        }
    }

    /**
     * Shows a text-only splash with a title, a scrollable description, the topic and an optional
     * logo; an empty title falls back to the stock waiting message.
     */
    private void showSimpleLayout(MeetingInfoProtos.MeetingInfoProto meetingInfo, ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(getLogTag(), "updateSimpleType ");
        Context context = getActivity();
        if (context == null) {
            return;
        }
        setViewVisibility(titleIcon, View.GONE);
        setViewVisibility(videoView, View.GONE);
        setViewVisibility(meetingTopicText, View.VISIBLE);
        setViewVisibility(titleText, View.VISIBLE);
        String title = waitingRoomSplashData.getTitle();
        if (ZmStringUtils.isEmptyOrNull(title)) {
            title = context.getResources().getString(R.string.zm_msg_waiting_meeting_nitification_277592);
        }
        showTitle(title, View.VISIBLE);
        String description = waitingRoomSplashData.getDescription();
        if (!ZmStringUtils.isEmptyOrNull(description)) {
            setViewVisibility(descriptionText, View.VISIBLE);
            descriptionText.setText(description);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        descriptionText.setMovementMethod(new ScrollingMovementMethod());

        ZmWaitingRoomViewModel waitingRoomViewModel = (ZmWaitingRoomViewModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ZmWaitingRoomViewModel.class.getName());
        if (waitingRoomViewModel == null) {
            return;
        }
        String topic = waitingRoomViewModel.getMeetingTopic(meetingInfo);
        if (!ZmStringUtils.isEmptyOrNull(topic)) {
            meetingTopicText.setVisibility(View.VISIBLE);
            meetingTopicText.setText(topic);
        } else {
            meetingTopicText.setVisibility(View.GONE);
        }
        // A logo is shown only when its path is non-empty and the drawable reports itself valid; a
        // non-empty path that fails validation leaves the icon hidden by the earlier call.
        String logoPath = waitingRoomSplashData.getLogoPath();
        if (!ZmStringUtils.isEmptyOrNull(logoPath)) {
            PathDrawable logoDrawable = new PathDrawable(logoPath);
            if (logoDrawable.isValid()) {
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageDrawable(logoDrawable);
            }
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        constrainTopicToBottomGuideline();
    }

    /**
     * Switches the screen to white-on-black colours and drives the video area from the download
     * status in the splash data.
     */
    private void showVideoLayout(MeetingInfoProtos.MeetingInfoProto meetingInfo, ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(getLogTag(), "updateWaitingByPlayVideo ");
        Context context = getActivity();
        if (context == null) {
            return;
        }

        // The report icon switches to its white variant for the dark background, but only when the
        // report button is visible.
        if (reportButton != null && reportButton.getVisibility() == View.VISIBLE) {
            reportButton.setImageResource(R.drawable.zm_ic_report_white);
        }

        setViewVisibility(videoView, View.VISIBLE);
        setViewVisibility(titleIcon, View.GONE);
        ZmWaitingRoomViewModel waitingRoomViewModel = (ZmWaitingRoomViewModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ZmWaitingRoomViewModel.class.getName());
        if (waitingRoomViewModel == null) {
            return;
        }
        String topic = waitingRoomViewModel.getMeetingTopic(meetingInfo);
        if (meetingTopicText != null && !ZmStringUtils.isEmptyOrNull(topic)) {
            meetingTopicText.setVisibility(View.VISIBLE);
            meetingTopicText.setText(topic);
        }
        showTitle(waitingRoomSplashData.getTitle(), View.VISIBLE);
        titleText.setTextColor(context.getResources().getColor(R.color.zm_v1_white));
        setViewVisibility(titleIcon, View.GONE);
        setViewVisibility(descriptionText, View.GONE);
        setViewBackgroundColor(divider, context.getResources().getColor(R.color.zm_black));
        setViewBackgroundColor(descriptionPanel, context.getResources().getColor(R.color.zm_black));
        setViewBackgroundColor(topBar, context.getResources().getColor(R.color.zm_black));
        String vidoePath = waitingRoomSplashData.getVideoPath();
        ZMLog.d(getLogTag(), "vidoePath= " + vidoePath);
        ZMLog.d(getLogTag(), "getVideoDownloadStatus= " + waitingRoomSplashData.getVideoDownloadStatus());
        // 1: downloading, 2: downloaded, 3: failed
        int videoDownloadStatus = waitingRoomSplashData.getVideoDownloadStatus();
        // When the download is finished and a path is present, the old player is released first so
        // its position is saved, and then a new player opens the path.
        if (videoDownloadStatus == 2
                && !ZmStringUtils.isEmptyOrNull(vidoePath)) {
            releasePlayer();
            this.videoPath = vidoePath;
            initializePlayer(vidoePath);
        } else if (videoDownloadStatus == 3
                || (videoDownloadStatus == 2
                && ZmStringUtils.isEmptyOrNull(vidoePath))) {
            // A failure, or a finished download without a path, shows the failed message in white
            // plus the reload button. A download in progress shows the spinner with a dimmed
            // loading message, and any other status leaves these views as they were.
            setViewVisibility(loadingProgress, View.GONE);
            setViewVisibility(videoStatusText, View.VISIBLE);
            if (videoStatusText != null) {
                videoStatusText.setTextColor(context.getResources().getColor(R.color.zm_v1_white));
                videoStatusText.setText(context.getResources().getString(R.string.zm_msg_waiting_meeting_video_failed_297193));
            }
            setViewVisibility(reloadVideoButton, View.VISIBLE);
        } else if (videoDownloadStatus == 1) {
            setViewVisibility(loadingProgress, View.VISIBLE);
            setViewVisibility(videoStatusText, View.VISIBLE);
            if (videoStatusText != null) {
                videoStatusText.setTextColor(context.getResources().getColor(R.color.zm_text_dim));
                videoStatusText.setText(context.getResources().getString(R.string.zm_msg_waiting_meeting_video_loading_297193));
            }
        }
        meetingNumberText.setTextColor(context.getResources().getColor(R.color.zm_v1_white));
        constrainTopicToBottomGuideline();
    }

    /**
     * Pads the top bar by the left, top and right insets so its content sits inside them; the
     * bottom inset is not applied.
     */
    @Override
    public void onWindowInsetsChanged(WindowInsetsInfo windowInsets) {
        super.onWindowInsetsChanged(windowInsets);
        if (!isInit) {
            return;
        }
        if (topBar == null) {
            return;
        }
        topBar.setPadding(windowInsets.getLeft(), windowInsets.getTop(), windowInsets.getRight(), 0);
    }

    /**
     * Returns early without an activity, without a path, or outside the video layout. Reuses an
     * existing player or builds one, binds it to the view, and restores the saved window,
     * position, play flag and volume before preparing; repeat-one makes the item loop.
     */
    private void initializePlayer(String videoPath) {
        ZMLog.d(getLogTag(), "initializePlayer");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ZmStringUtils.isEmptyOrNull(videoPath)) {
            return;
        }
        if (waitingRoomType != 2) {
            return;
        }
        if (player == null) {
            player = new SimpleExoPlayer.Builder(activity)
                    .build();
            // content type 3: movie
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(3).build(), false);
        }
        if (videoView != null) {
            // The player view ignores a call that sets the same player again, so clearing it first
            // forces a fresh bind even when the instance is unchanged.
            videoView.setPlayer(null);
            videoView.setPlayer(player);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoPath));
            player.addListener(playerListener);
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(playWhenReady);
            // Seeks before prepare so loading starts from the saved window and position instead of
            // from the beginning.
            player.seekTo(currentWindow, playbackPosition);
            player.prepare();
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            setViewVisibility(loadingProgress, View.GONE);
            setViewVisibility(videoStatusText, View.GONE);
            // Records a non-zero starting volume as the unmute level; a player that starts at 0
            // keeps the previous volumeBeforeMute.
            if (player.getVolume() != 0) {
                volumeBeforeMute = player.getVolume();
            }
            // Then applies the volume persisted by toggleMute, so a session that was muted
            // restarts muted.
            currentVolume = ConfDataHelper.getInstance().getCurrentVolume();
            player.setVolume(currentVolume);
            videoView.showController();
            // The module manager is told that playback started only while the container is
            // visible.
            if (getVisibility() == View.VISIBLE) {
                ZmConfModuleManager.getInstance().onWaitingRoomVideoPlay();
            }
        }
    }

    /**
     * Null-tolerant helper, because many of these views are optional in the layouts.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the stock or splash title plus the topic, with no description, logo or video; with
     * null splash data the title falls back to the stock waiting message.
     */
    private void showDefaultLayout(MeetingInfoProtos.MeetingInfoProto meetingInfo, ConfAppProtos.CmmWaitingRoomSplashData splashData) {
        ZMLog.d(getLogTag(), "updateDefaultType ");
        Context context = getActivity();
        if (context == null) {
            return;
        }
        setViewVisibility(descriptionText, View.GONE);
        setViewVisibility(titleIcon, View.GONE);
        setViewVisibility(videoView, View.GONE);
        String title = "";
        if (splashData != null) {
            title = splashData.getTitle();
        }
        if (ZmStringUtils.isEmptyOrNull(title)) {
            title = context.getResources().getString(R.string.zm_msg_waiting_meeting_nitification_277592);
        }
        showTitle(title, View.VISIBLE);
        ZmWaitingRoomViewModel waitingRoomViewModel = (ZmWaitingRoomViewModel)ConfViewModelProvider.getInstance().getViewModel(getActivity(), ZmWaitingRoomViewModel.class.getName());
        if (waitingRoomViewModel == null) {
            return;
        }
        String topic = waitingRoomViewModel.getMeetingTopic(meetingInfo);
        if (meetingTopicText != null) {
            if (!ZmStringUtils.isEmptyOrNull(topic)) {
                meetingTopicText.setVisibility(View.VISIBLE);
                meetingTopicText.setText(topic);
            } else {
                meetingTopicText.setVisibility(View.GONE);
            }
        }
        constrainTopicToLowGuideline();
    }

    /**
     * Sets the title text and content description. A custom title is read as the title, a dot,
     * then the stock waiting message, so "Welcome" becomes "Welcome." followed by that message;
     * with no title, both text and description are the stock message.
     */
    private void showTitle(String title, int visibility) {
        ZMLog.d(WaitingRoomView.class.getName(), "visibility =%d", visibility);
        ZmUIHelper.trace(WaitingRoomView.class.getName());
        Context context = getActivity();
        if (context == null) {
            return;
        }
        titleText.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (!ZmStringUtils.isEmptyOrNull(title)) {
                titleText.setText(title);
                titleText.setContentDescription(String.format("%1$s.%2$s", title, context.getResources().getString(R.string.zm_msg_waiting_meeting_nitification_277592)));
            } else {
                titleText.setText(context.getResources().getString(R.string.zm_msg_waiting_meeting_nitification_277592));
                titleText.setContentDescription(titleText.getText());
            }
            // With spoken feedback on, a visible silent-mode screen schedules a delayed
            // announcement; removing any pending runnable first leaves only one announcement
            // queued after repeated calls.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
                if (getVisibility() == View.VISIBLE) {
                    if (MeetingConfigUtil.isInSilentMode()) {
                        handler.removeCallbacks(focusRunnable);
                        handler.postDelayed(focusRunnable, CommonConstants.ACCESSIBILITY_FOCUS_DELAY);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the screen first, then shows a non-cancelable notice only for a verified guest;
     * other results only refresh. The dialog is built once and shown only if it is not already
     * showing.
     */
    private void showWaitingRoomDialog(VerifyGuestRoleResult verifyMyHostResult){
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        updateUI();
        if (verifyMyHostResult.isVerified()) {
            if (verifyMyHostResult.isGuest()) {
                if (waitingRoomDialog == null) {
                    waitingRoomDialog = new ZMAlertDialog.Builder(activity)
                            .setMessage(R.string.zm_alert_wait_content_87408)
                            .setCancelable(false)
                            .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                }
                if (!waitingRoomDialog.isShowing()) {
                    waitingRoomDialog.show();
                }
            }
        }
    }

    private void setViewBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Reacts only in silent mode, and only when the renamed user passes the isMySelf check and has
     * a record in the user list. The dialog offers OK or leaving, and leaving runs the same leave
     * flow as the leave button.
     */
    public void onNameChanged(long userId) {
        ZMLog.d(getLogTag(), "onNameIsChanged ");
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (!MeetingConfigUtil.isInSilentMode()) {
            ZMLog.d(getLogTag(), "is not  isInSilentMode return");
            return;
        }
        if (MeetingConfigUtil.isMySelf(1, userId)) {
            ZMLog.d(getClass().getName(), "CMD_USER_NAME_CHANGED");
            CmmUser user = ConfInstManager.getInstance().getUserList().getUserById(userId);
            if (user != null) {
                String title = context.getString(R.string.zm_tip_title_name_is_changed_338890, ZmStringUtils.safeString(user.getScreenName()));
                String message = context.getString(R.string.zm_tip_message_name_is_changed_338890, ZmStringUtils.safeString(user.getScreenName()));

                if (nameChangedDialog == null) {
                    nameChangedDialog = new ZMAlertDialog.Builder(context).setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setNegativeButton(R.string.zm_btn_leave_conference, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    leaveContainer.leave();
                                }
                            })
                            .create();
                } else {
                    nameChangedDialog.updateTitle(title);
                    nameChangedDialog.updateDialogMessage(message);
                }
                if (!nameChangedDialog.isShowing()) {
                    nameChangedDialog.show();
                }
            }
        } else {
            ZMLog.d(getClass().getName(), "is not MySelf userId return");
        }
    }

    /**
     * Runs after the accessibility delay, so it checks again that spoken feedback is on, the
     * activity is active and silent mode holds before announcing the title's content description.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            ZMLog.d(getLogTag(), "mFirstFocusRunnable =" + getActivity());
            ZMActivity activity = getActivity();
            if (!ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                return;
            }
            if (!activity.isActive()) {
                return;
            }
            if (!MeetingConfigUtil.isInSilentMode()) {
                return;
            }
            if (titleText != null) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(titleText, titleText.getContentDescription());
            }
        }
    };
}
