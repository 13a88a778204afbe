// Stand-in for the meeting SDK's active-video proxy contract.
package us.zoom.proguard;

import java.util.List;

public interface IActiveVideoViewProxy {
    ConfInstUser getUserEventInfo();

    void unbind();

    void onWatermarkStatusChanged();

    void onActiveVideoChanged(ConfInstUser user);

    void setEnabled(boolean enabled);

    void updateUsers(List<UserItem> users);

    void reset();
}
