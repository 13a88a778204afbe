// Stand-in for the meeting SDK's lookup key of the PiP state model (ZmBaseConfViewModel hands out PipStateModel for it).
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfPipStateModel {
}
