// Stand-in for the meeting SDK's static observer binder under its other name (see ProxyObserverBinder).
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.ProxyObserverBinder;

class ObserverBinder extends ProxyObserverBinder {
}
