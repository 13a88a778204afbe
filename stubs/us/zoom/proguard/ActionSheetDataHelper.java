// Stand-in for the meeting SDK's action-sheet builder: the user commands the local participant may use on the filtered one.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;

public class ActionSheetDataHelper {
    /** 34 make host, 50 make co-host, 51 revoke co-host: a host's commands on another participant. */
    public static ArrayList<ActionSheetItem> getActionSheetData(int filterMode, long filterUserId, long filterGroupId, boolean filterEnabled) {
        ArrayList<ActionSheetItem> items = new ArrayList<>();
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser user = confInst.getUserById(filterUserId);
        CmmUser myself = confInst.getMyself();
        if (user == null || myself == null || user == myself || !myself.isHost()) {
            return items;
        }
        items.add(new ActionSheetItem(34));
        items.add(new ActionSheetItem(user.isCoHost() ? 51 : 50));
        return items;
    }
}
