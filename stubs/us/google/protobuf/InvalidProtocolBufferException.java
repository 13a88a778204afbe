// Stand-in for the meeting SDK's bundled protobuf exception: a message could not be read.
package us.google.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message, Throwable cause) {
        super(message, cause);
    }
}
