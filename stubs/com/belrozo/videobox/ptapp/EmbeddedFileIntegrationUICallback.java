// Stand-in for the meeting SDK's file-storage event sink: OAuth results reported to the listeners.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;

public class EmbeddedFileIntegrationUICallback {
    private static final EmbeddedFileIntegrationUICallback instance = new EmbeddedFileIntegrationUICallback();

    private final ArrayList<SimpleEmbeddedFileIntegrationUICallbackListener> listeners = new ArrayList<>();

    public static EmbeddedFileIntegrationUICallback getInstance() {
        return instance;
    }

    public void addListener(SimpleEmbeddedFileIntegrationUICallbackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SimpleEmbeddedFileIntegrationUICallbackListener listener) {
        listeners.remove(listener);
    }

    public void onAuthResult(PTAppProtos.FileStorageAuthResult result) {
        for (SimpleEmbeddedFileIntegrationUICallbackListener listener : new ArrayList<>(listeners)) {
            listener.onAuthResult(result);
        }
    }

    public static class SimpleEmbeddedFileIntegrationUICallbackListener {
        public void onAuthResult(PTAppProtos.FileStorageAuthResult result) {
        }
    }
}
