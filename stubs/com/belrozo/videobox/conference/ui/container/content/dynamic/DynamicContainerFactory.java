// Stand-in for the meeting SDK's factory of the overlay panels: inflates a panel's layout into the view group its container names and keeps one panel per layout.
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.container.ConfStateContainer;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public abstract class DynamicContainerFactory {
    /** The panel layouts this factory makes (layout id to itself; 0 for any other id). */
    protected final SparseIntArray layoutIds = new SparseIntArray();
    private final SparseArray<ConfStateContainer> containers = new SparseArray<>();
    private final SparseArray<View> views = new SparseArray<>();
    private boolean visible = true;

    protected DynamicContainerFactory() {
        int[] panels = {R.layout.zm_dynamic_fecc_panel, R.layout.zm_dynamic_rc_float_panel, R.layout.zm_dynamic_rc_mouse,
                R.layout.zm_dynamic_view_share_state_panel, R.layout.zm_conf_state_companion_mode,
                R.layout.zm_dynamic_view_device_test_state_panel};
        for (int layoutId : panels) {
            layoutIds.put(layoutId, layoutId);
        }
    }

    protected abstract ViewGroup getDefaultViewGroup();

    protected abstract ViewGroup getViewGroup(int layoutId);

    protected abstract String getTag();

    public void show(ZMActivity activity, int layoutId) {
        if (activity == null || containers.get(layoutId) != null) {
            return;
        }
        ViewGroup parent = getViewGroup(layoutId);
        if (parent == null) {
            return;
        }
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, parent, false);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        parent.addView(view);
        ConfStateContainer container = newContainer(layoutId);
        container.onAttach(view);
        containers.put(layoutId, container);
        views.put(layoutId, view);
    }

    public void hide(int layoutId) {
        ConfStateContainer container = containers.get(layoutId);
        if (container == null) {
            return;
        }
        View view = views.get(layoutId);
        containers.remove(layoutId);
        views.remove(layoutId);
        container.onDestroy();
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public ConfStateContainer getContainer(int layoutId) {
        return containers.get(layoutId);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroy() {
        while (containers.size() > 0) {
            hide(containers.keyAt(0));
        }
    }

    private static ConfStateContainer newContainer(int layoutId) {
        if (layoutId == R.layout.zm_dynamic_fecc_panel) {
            return new FeccPanel();
        } else if (layoutId == R.layout.zm_dynamic_rc_float_panel) {
            return new RemoteControlFloatPanel();
        } else if (layoutId == R.layout.zm_dynamic_rc_mouse) {
            return new RemoteControlMousePanel();
        } else if (layoutId == R.layout.zm_dynamic_view_share_state_panel) {
            return new ShareStatePanel();
        }
        return new ConfStateContainer();
    }
}
