// Stand-in for the meeting SDK's tips: a line of text over the conference screen, one per tag, closed after its time-out.
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.model.ui.TipMessage;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;

/**
 * Showing a tip first removes any ZMTipFragment under its tag, then adds a new one over the
 * content view, keeping title, message and time-out in its arguments; onCreateTip shows their
 * joined text and, for a positive time-out in milliseconds, dismisses the tip later if it is still
 * added.
 */
public class TipDialogs extends ZMTipFragment {
    public static void show(FragmentManager fragmentManager, String tag, String title, String message, long timeout) {
        dismiss(fragmentManager, tag);
        TipDialogs tip = new TipDialogs();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putLong("timeout", timeout);
        tip.setArguments(args);
        fragmentManager.beginTransaction().add(android.R.id.content, tip, tag).commitNowAllowingStateLoss();
    }

    public static void showTip(FragmentManager fragmentManager, String tag, String title, String message, long timeout) {
        show(fragmentManager, tag, title, message, timeout);
    }

    public static void show(FragmentManager fragmentManager, TipMessage message) {
        show(fragmentManager, message.getType(), message.getTitle(), message.getMessage(), message.getTimeout());
    }

    public static void showTipMessage(FragmentManager fragmentManager, TipMessage message) {
        show(fragmentManager, message);
    }

    public static boolean isTipShowing(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) instanceof TipDialogs;
    }

    public static void dismiss(FragmentManager fragmentManager, String tag) {
        Fragment tip = fragmentManager.findFragmentByTag(tag);
        if (tip instanceof ZMTipFragment) {
            fragmentManager.beginTransaction().remove(tip).commitNowAllowingStateLoss();
        }
    }

    /** The tip's text: its title and message, each when given. */
    public String getText() {
        Bundle args = requireArguments();
        String title = args.getString("title");
        String message = args.getString("message");
        if (title == null) {
            return message;
        }
        return message == null ? title : title + "\n" + message;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        ZMTip tip = new ZMTip(context);
        TextView text = new TextView(context);
        text.setText(getText());
        tip.addView(text);
        long timeout = requireArguments().getLong("timeout");
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        dismiss();
                    }
                }
            }, timeout);
        }
        return tip;
    }
}
