// Stand-in for the meeting SDK's registry of the scene's UIs: hands scene events to the registered video views and the preview.
package us.zoom.proguard;

import java.util.ArrayList;

public class SceneUiRegistry {
    private final ArrayList<Object> uis = new ArrayList<>();
    private PreviewVideoUi previewUi;

    public void register(Object ui) {
        if (!uis.contains(ui)) {
            uis.add(ui);
        }
    }

    /** One preview slot; null empties it. */
    public void register(PreviewVideoUi ui) {
        previewUi = ui;
    }

    public void unregisterAll() {
        uis.clear();
        previewUi = null;
    }

    public void onActiveVideoChanged(UserEventInfo activeUser) {
        for (Object ui : new ArrayList<>(uis)) {
            if (ui instanceof VideoViewProxy) {
                ((VideoViewProxy) ui).onActiveVideoChanged(activeUser);
            }
        }
    }

    public void onSendingStateChanged(boolean sending) {
        for (Object ui : new ArrayList<>(uis)) {
            if (ui instanceof VideoViewProxy) {
                ((VideoViewProxy) ui).onSendingStateChanged(sending);
            }
        }
    }

    public void onMyVideoRotationChanged(int rotation) {
        if (previewUi != null) {
            previewUi.onMyVideoRotationChanged(rotation);
        }
    }
}
