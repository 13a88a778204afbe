// Stand-in for the meeting SDK's "on hold" part of the silent-mode screen.
package com.belrozo.videobox.conference.ui.container.state.silent;

import us.zoom.proguard.ZmBaseConfStateContainer;

public class OnHoldSilentContainer extends ZmBaseConfStateContainer {
    @Override
    protected String getLogTag() {
        return "OnHoldSilentContainer";
    }
}
