// Stand-in for the meeting SDK's third-party app listeners: the host reports the end of a list load to them.
package us.zoom.proguard;

import java.util.ArrayList;

public class ConfAppListenerMgr {
    private static final ConfAppListenerMgr instance = new ConfAppListenerMgr();

    private final ArrayList<ConfAppListener> listeners = new ArrayList<>();

    public static ConfAppListenerMgr getInstance() {
        return instance;
    }

    public void addListener(ConfAppListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfAppListener listener) {
        listeners.remove(listener);
    }

    public void notifyConfAppListLoaded(boolean isSuccess) {
        for (ConfAppListener listener : new ArrayList<>(listeners)) {
            listener.onConfAppListLoaded(isSuccess);
        }
    }

    public interface ConfAppListener {
        void onConfAppListLoaded(boolean isSuccess);
    }

    public static class ConfAppListenerAdapter implements ConfAppListener {
        @Override
        public void onConfAppListLoaded(boolean isSuccess) {
        }
    }
}
