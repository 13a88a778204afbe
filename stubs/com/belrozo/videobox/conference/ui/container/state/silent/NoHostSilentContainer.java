// Stand-in for the meeting SDK's "waiting for the host" part of the silent-mode screen.
package com.belrozo.videobox.conference.ui.container.state.silent;

import us.zoom.proguard.ZmBaseConfStateContainer;

public class NoHostSilentContainer extends ZmBaseConfStateContainer {
    @Override
    protected String getLogTag() {
        return "NoHostSilentContainer";
    }
}
