// Stand-in for the meeting SDK's render unit of a gallery view, subscribed to one participant.
package com.belrozo.videobox.confapp.meeting.scene;

public interface IZmUserSubscribingRenderUnit {
}
