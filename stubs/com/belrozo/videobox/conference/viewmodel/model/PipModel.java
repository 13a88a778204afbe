// Stand-in for the meeting SDK's lookup key of the PiP view-mode model (ZmBaseConfViewModel hands out PipViewModeModel for it).
package com.belrozo.videobox.conference.viewmodel.model;

public class PipModel {
}
