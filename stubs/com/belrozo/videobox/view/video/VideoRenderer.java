// Stand-in for the meeting SDK's video renderer (only its view types are named here).
package com.belrozo.videobox.view.video;

public class VideoRenderer {
    public enum Type {
        BaseVideo,
        JoinPreview,
        StartPreview,
        Thumbnail
    }
}
