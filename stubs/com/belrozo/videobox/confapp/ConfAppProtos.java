// Stand-in for the meeting SDK's conference protobuf messages (plain classes; a caption message is its UTF-8 text).
package com.belrozo.videobox.confapp;

import java.nio.charset.StandardCharsets;

public class ConfAppProtos {
    public static class CCMessage {
        private final String content;

        public CCMessage(String content) {
            this.content = content;
        }

        /**
         * Unlike a generated protobuf parseFrom, which decodes the wire format and throws
         * InvalidProtocolBufferException on bad input, this accepts any bytes and turns malformed
         * UTF-8 into replacement characters.
         */
        public static CCMessage parseFrom(byte[] data) {
            return new CCMessage(new String(data, StandardCharsets.UTF_8));
        }

        public byte[] toByteArray() {
            return content.getBytes(StandardCharsets.UTF_8);
        }

        public String getContent() {
            return content;
        }
    }

    public static class CmmAudioStatus {
        private final long audiotype;

        public CmmAudioStatus(long audiotype) {
            this.audiotype = audiotype;
        }

        public long getAudiotype() {
            return audiotype;
        }
    }

    public static class CmmWaitingRoomSplashData {
        private final String title;
        private final String description;
        private final String logoPath;
        private final String videoPath;
        private final int videoDownloadStatus;

        /** videoDownloadStatus: 0 no video, 1 downloading, 2 downloaded, 3 failed. */
        public CmmWaitingRoomSplashData(String title, String description, String logoPath, String videoPath, int videoDownloadStatus) {
            this.title = title;
            this.description = description;
            this.logoPath = logoPath;
            this.videoPath = videoPath;
            this.videoDownloadStatus = videoDownloadStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public int getVideoDownloadStatus() {
            return videoDownloadStatus;
        }
    }
}
