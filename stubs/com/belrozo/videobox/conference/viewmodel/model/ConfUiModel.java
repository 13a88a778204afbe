// Stand-in for the meeting SDK's conference UI model (looked up by the fragment; no member is used).
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfUiModel {
}
