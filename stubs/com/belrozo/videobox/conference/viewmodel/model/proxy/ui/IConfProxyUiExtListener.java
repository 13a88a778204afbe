// Stand-in for the meeting SDK's name of ConfProxyUiExtListener.
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

public interface IConfProxyUiExtListener extends ConfProxyUiExtListener {
}
