// Stand-in for the meeting SDK's share view proxy contract: the share view on screen (UserShareViewUi) as its proxy drives it.
package us.zoom.proguard;

import android.graphics.Point;

import java.util.List;

public interface IUserShareViewUi extends UserShareViewUi {
    void notifyWatermarkStatusChanged();

    void setUserIdentity(UserEventInfo user);

    void stopRender(boolean stop);

    void updateSubscriptions(List<RenderOperation> operations);

    void restartRunning();

    Point convertPoint(Point screenPoint);

    boolean hitTest(float x, float y);
}
