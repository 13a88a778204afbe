// Stand-in for the meeting SDK's start of a join to or leave from a webinar's backstage (payload only).
package com.belrozo.videobox.conference.model.data;

public class BackstageJoinLeaveInfo {
}
