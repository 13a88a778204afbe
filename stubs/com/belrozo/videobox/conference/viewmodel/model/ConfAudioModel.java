// Stand-in for the meeting SDK's lookup key of the conference audio model (ZmBaseConfViewModel hands out PipAudioViewModel for it).
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfAudioModel {
}
