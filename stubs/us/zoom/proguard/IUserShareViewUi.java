// Stand-in for the meeting SDK's share view proxy contract.
package us.zoom.proguard;

import android.graphics.Point;

import java.util.List;

public interface IUserShareViewUi {
    void notifyWatermarkStatusChanged();

    long getRenderInfo();

    void setUserIdentity(UserEventInfo user);

    void stopRender(boolean stop);

    void updateSubscriptions(List<RenderOperation> operations);

    void restartRunning();

    Point convertPoint(Point screenPoint);

    boolean hitTest(float x, float y);
}
