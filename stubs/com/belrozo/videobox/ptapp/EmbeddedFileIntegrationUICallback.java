// Stand-in for the meeting SDK's file-storage event sink: its listeners would hear of OAuth results, which the stand-in's host never reports.
package com.belrozo.videobox.ptapp;

public class EmbeddedFileIntegrationUICallback {
    private static final EmbeddedFileIntegrationUICallback instance = new EmbeddedFileIntegrationUICallback();

    public static EmbeddedFileIntegrationUICallback getInstance() {
        return instance;
    }

    public void addListener(SimpleEmbeddedFileIntegrationUICallbackListener listener) {
    }

    public void removeListener(SimpleEmbeddedFileIntegrationUICallbackListener listener) {
    }

    public static class SimpleEmbeddedFileIntegrationUICallbackListener {
        public void onAuthResult(PTAppProtos.FileStorageAuthResult result) {
        }
    }
}
