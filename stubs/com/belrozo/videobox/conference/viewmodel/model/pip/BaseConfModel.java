// Stand-in for the meeting SDK's base of the conference models.
package com.belrozo.videobox.conference.viewmodel.model.pip;

public class BaseConfModel {
}
