// Stand-in for the meeting SDK's main-process protobuf messages (plain classes).
package com.belrozo.videobox.ptapp;

public class PTAppProtos {
    public static class FileStorageAuthResult {
        private final boolean result;

        public FileStorageAuthResult(boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }
    }
}
