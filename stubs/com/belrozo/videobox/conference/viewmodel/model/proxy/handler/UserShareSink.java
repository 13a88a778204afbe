// Stand-in for the meeting SDK's share sink: a share's data size reaches the view showing it.
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

public interface UserShareSink {
    void updateShareDataSize(int confInstType, long userId);
}
