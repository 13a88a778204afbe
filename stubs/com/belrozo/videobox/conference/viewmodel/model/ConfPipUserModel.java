// Stand-in for the meeting SDK's lookup key of the conference user model (ZmBaseConfViewModel hands out UserConfPipModel for it).
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfPipUserModel {
}
