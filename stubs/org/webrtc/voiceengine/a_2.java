// Stand-in for the meeting SDK's WebRTC audio helper (obfuscated name): the audio stream that call sounds play on.
package org.webrtc.voiceengine;

import android.media.AudioManager;

public class a_2 {
    public static int a() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
