// Stand-in for the meeting SDK's far-end camera control payload: show or hide the panel for a participant.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public class FeccRefreshInfo {
    private final boolean show;
    private final CmmUser feccUser;

    public FeccRefreshInfo(boolean show, CmmUser feccUser) {
        this.show = show;
        this.feccUser = feccUser;
    }

    public boolean isShow() {
        return show;
    }

    public CmmUser getFeccUser() {
        return feccUser;
    }
}
