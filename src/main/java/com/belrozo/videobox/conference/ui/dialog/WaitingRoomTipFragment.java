/*
 * Shows a waiting-room tip with a title and two buttons: the left one hands off to the subclass
 * through onDismissClicked, and the right one admits the first user on hold. onCreateTip inflates
 * the layout and caches the views. showJoinPrompt later fills in the text and decides whether the
 * admit button appears. A tip restored from saved state is dismissed as soon as it resumes.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.confapp.CmmUser;

import java.util.List;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.proguard.WaitingRoomHelper;
import us.zoom.videomeetings.R;

public abstract class WaitingRoomTipFragment  extends ZMTipFragment{

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
    private View joinLayout;
	private SparseArray<Parcelable> savedTipState = null;
	/**
	 * The rightBtnOperStatus value for which showJoinPrompt shows the admit button.
	 */
	private int admitType = 1;


	@Override
	public ZMTip onCreateTip(Context context, LayoutInflater inflator, Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.zm_join_waiting_layout, null);

		if (savedInstanceState != null) {
            // A non-null tipState array marks this tip as recreated, and onResume turns that into
            // an immediate dismiss.
            savedTipState = savedInstanceState.getSparseParcelableArray("tipState");
        }

		titleView = (TextView)view.findViewById(R.id.joinTitle);
		leftButton = (Button) view.findViewById(R.id.joinLeftBtn);
		rightButton = (Button) view.findViewById(R.id.joinRightBtn);
        joinLayout = view.findViewById(R.id.zmJoinLayout);

		if(leftButton != null){
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onDismissClicked();
				}
			});
		}
		if(rightButton != null){
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					admitOnHoldUser();
				}
			});
		}

        // The tip is drawn white, with a transparent border and shadow, around the inflated
        // layout.
        ZMTip zmTip = new ZMTip(context);
        zmTip.setBackgroundColor(getResources().getColor(R.color.zm_white));
        zmTip.setBorderColor(android.R.color.transparent);
        zmTip.addView(view);
        zmTip.setOverlyingType(0);
        zmTip.setShadow(4.0f, 0, 0, context.getResources().getColor(R.color.zm_transparent));

		return zmTip;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (savedTipState != null) {
		    dismiss();
		    return;
        }
        Activity activity = getActivity();
        // With spoken feedback on, focus moves to the title's LinearLayout parent and a focus
        // event is sent so a screen reader announces the tip.
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity) && titleView != null) {
            if (titleView.getParent() instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) titleView.getParent();
                parent.requestFocus();
                parent.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }

	}


	private void admitOnHoldUser() {
		// Only the first user in the client on-hold list is admitted, with command 49 or 48
		// depending on WaitingRoomHelper.useMeetingHallAdmit; with an empty list nothing is sent.
		List<CmmUser> users = ConfInstManager.getInstance().getUserList().getClientOnHoldUserList();
		if (!users.isEmpty()) {
			CmmUser firstWaitingUser = users.get(0);
			if (firstWaitingUser != null) {
				// do admit
				if (WaitingRoomHelper.useMeetingHallAdmit()) {
					ConfInstManager.getInstance().getUserCmdHandler()
					.handleUserCmd(49, firstWaitingUser.getNodeId());
				} else {
					ConfInstManager.getInstance().getUserCmdHandler()
					.handleUserCmd(48, firstWaitingUser.getNodeId());
				}
			}
		}
		// The tip closes whether or not anyone was admitted.
		dismiss();
	}

	protected void showJoinPrompt(String tip, int rightBtnOperStatus) {
		// Nothing changes until all four views exist and the fragment is attached with a context,
		// so calls made before onCreateTip are ignored.
		if(titleView != null && leftButton != null && rightButton != null && joinLayout != null
				&& getContext() != null && isAdded()) {
			titleView.setText(tip);

            leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.zm_waiting_room_entered_btn_153844);

			// For example, status 1 shows the admit button with a label chosen by
			// useMeetingHallAdmit; any other status hides it.
			if (rightBtnOperStatus == admitType) {
				rightButton.setVisibility(View.VISIBLE);
				if (WaitingRoomHelper.useMeetingHallAdmit()) {
					rightButton.setText(R.string.zm_btn_admit_224697);
				} else {
					rightButton.setText(R.string.zm_btn_admit);
				}
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	protected abstract void onDismissClicked();

}
