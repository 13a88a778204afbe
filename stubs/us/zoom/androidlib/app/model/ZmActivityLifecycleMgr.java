// Stand-in for the meeting SDK's activity registry (us.zoom.androidlib): the SDK activities alive in the process, by class name.
package us.zoom.androidlib.app.model;

import android.app.Activity;

import java.util.HashMap;

public class ZmActivityLifecycleMgr {
    private static final ZmActivityLifecycleMgr instance = new ZmActivityLifecycleMgr();

    private final HashMap<String, Activity> activities = new HashMap<>();

    public static ZmActivityLifecycleMgr getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        activities.put(activity.getClass().getName(), activity);
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity.getClass().getName(), activity);
    }

    public Activity getActivity(String className) {
        return activities.get(className);
    }
}
