// Stand-in for the meeting SDK's view-model provider: one conference view model per activity.
package com.belrozo.videobox.conference.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public class ConfViewModelProvider {
    private static final ConfViewModelProvider instance = new ConfViewModelProvider();

    public static ConfViewModelProvider getInstance() {
        return instance;
    }

    public ZmBaseConfViewModel getViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(ZmBaseConfViewModel.class);
    }

    public ZmBaseConfViewModel getConfViewModel(FragmentActivity activity) {
        return getViewModel(activity);
    }

    public Object get(FragmentActivity activity, String className) {
        return getViewModel(activity, className);
    }

    public Object getViewModel(FragmentActivity activity, String className) {
        return getViewModel(activity).getModel(className);
    }
}
