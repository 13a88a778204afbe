// Stand-in for the meeting SDK's ring-back tone player: plays the tone on the given audio stream until stopped.
package com.belrozo.videobox.view;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Each play builds a new SoundPool, loops the tone without end once it loads, and stop releases
 * that pool.
 */
public class DuduVoicePlayer {
    private final int toneResId;
    private final int streamType;
    private SoundPool soundPool;

    public DuduVoicePlayer(int toneResId, int streamType) {
        this.toneResId = toneResId;
        this.streamType = streamType;
    }

    public void play() {
        soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(streamType).build()).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, -1, 1f);
                }
            }
        });
        soundPool.load(VideoBoxApplication.getGlobalContext(), toneResId, 1);
    }

    public void stop() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
