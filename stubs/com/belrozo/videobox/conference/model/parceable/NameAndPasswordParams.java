// Stand-in for the meeting SDK's parameters of the name and passcode dialog under the join flow's name (they are NamePassCodeInfo).
package com.belrozo.videobox.conference.model.parceable;

public class NameAndPasswordParams extends NamePassCodeInfo {
}
