// Stand-in for the meeting SDK's meeting-details protobuf messages (plain classes).
package com.belrozo.videobox.ptapp;

public class MeetingInfoProtos {
    public static class MeetingInfoProto {
        private final String topic;

        public MeetingInfoProto(String topic) {
            this.topic = topic;
        }

        public String getTopic() {
            return topic;
        }
    }
}
