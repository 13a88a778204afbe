// Stand-in for the meeting SDK's main-process protobuf messages (plain classes).
package com.belrozo.videobox.ptapp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import us.google.protobuf.InvalidProtocolBufferException;

/**
 * Plain classes stand in for protobuf messages; InvitationItem's bytes are a DataOutputStream
 * record (a modified-UTF name, an 8-byte number, then a boolean) rather than the protobuf wire
 * format, so only this parseFrom reads them.
 */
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

    /** An invitation to a meeting from another user; it travels between the processes as bytes. */
    public static class InvitationItem {
        private final String fromUserScreenName;
        private final long meetingNumber;
        private final boolean isTimeOut;

        public InvitationItem(String fromUserScreenName, long meetingNumber, boolean isTimeOut) {
            this.fromUserScreenName = fromUserScreenName;
            this.meetingNumber = meetingNumber;
            this.isTimeOut = isTimeOut;
        }

        public String getFromUserScreenName() {
            return fromUserScreenName;
        }

        public long getMeetingNumber() {
            return meetingNumber;
        }

        public boolean getIsTimeOut() {
            return isTimeOut;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF(fromUserScreenName);
                out.writeLong(meetingNumber);
                out.writeBoolean(isTimeOut);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public static InvitationItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                return new InvitationItem(in.readUTF(), in.readLong(), in.readBoolean());
            } catch (IOException | NullPointerException e) {
                throw new InvalidProtocolBufferException("not an invitation", e);
            }
        }
    }
}
