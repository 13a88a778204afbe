// Stand-in for the meeting SDK's leave control of a screen: a leave button in the screen's tip layer, shown while active; a leave click leaves the meeting and closes the conference activity.
package com.belrozo.videobox.conference.ui.container.leave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.view.panel.LeaveMeetingType;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.LeaveMeetingInfo;
import us.zoom.proguard.LeaveMsgInfo;
import us.zoom.videomeetings.R;

public class ZmLeaveContainer {
    public enum Priority {
        HIGH
    }

    private ViewGroup parent;
    private Button leaveButton;
    private boolean active;

    public void init(ViewGroup parent, LeaveMeetingType type, Priority priority, String tag, int tipLayerId) {
        this.parent = parent;
        ViewGroup tipLayer = parent.findViewById(tipLayerId);
        if (tipLayer != null) {
            leaveButton = new Button(parent.getContext());
            leaveButton.setText(R.string.zm_btn_leave_conference);
            leaveButton.setVisibility(active ? View.VISIBLE : View.GONE);
            leaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLeave();
                }
            });
            tipLayer.addView(leaveButton);
        }
    }

    public void attach(ViewGroup parent, LeaveMeetingType type, Priority priority, String tag, int tipLayerId) {
        init(parent, type, priority, tag, tipLayerId);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            LeaveContainerMgr.getInstance().setContainer(this);
        } else if (LeaveContainerMgr.getInstance().getContainer() == this) {
            LeaveContainerMgr.getInstance().setContainer(null);
        }
        if (leaveButton != null) {
            leaveButton.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    /** The SDK's leave UI: its leave button shows or hides on request; there is no cancel button here. */
    public void showLeaveMeeting(LeaveMeetingInfo info) {
        if (leaveButton != null) {
            leaveButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideLeaveMeeting() {
        if (leaveButton != null) {
            leaveButton.setVisibility(View.GONE);
        }
    }

    public void hideCancelButton(LeaveMsgInfo info) {
    }

    public void release() {
        setActive(false);
        if (leaveButton != null) {
            ((ViewGroup) leaveButton.getParent()).removeView(leaveButton);
            leaveButton = null;
        }
        parent = null;
    }

    public void onClickLeave() {
        if (!active || parent == null) {
            return;
        }
        ConfInstManager.getInstance().getConfInst().leaveConference(false);
        Context context = parent.getContext();
        if (context instanceof ZMActivity) {
            ((ZMActivity) context).finish();
        }
    }

    public void leave() {
        onClickLeave();
    }
}
