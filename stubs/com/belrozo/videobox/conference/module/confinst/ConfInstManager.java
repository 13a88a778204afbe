// Stand-in for the meeting SDK's registry of conference instances (type 1 is the default meeting, 0 the current one).
package com.belrozo.videobox.conference.module.confinst;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;

import java.util.HashMap;

import us.zoom.proguard.ConfStatus;

public class ConfInstManager {
    private static final ConfInstManager instance = new ConfInstManager();

    private final HashMap<Integer, IConfInst> confInsts = new HashMap<>();
    private final ConfStatus confStatus = new ConfStatus();

    public static ConfInstManager getInstance() {
        return instance;
    }

    public IConfInst getConfInstByType(int confInstType) {
        if (confInstType == 0) {
            confInstType = 1;
        }
        IConfInst confInst = confInsts.get(confInstType);
        if (confInst == null) {
            confInst = new IConfInst(confInstType);
            confInsts.put(confInstType, confInst);
        }
        return confInst;
    }

    public IConfInst getDefaultConfInst() {
        return getConfInstByType(1);
    }

    public IConfInst getConfInst() {
        return getDefaultConfInst();
    }

    public IConfInst getUserCmdHandler() {
        return getDefaultConfInst();
    }

    public CmmUserList getUserList() {
        return getDefaultConfInst().getUserList();
    }

    public ConfStatus getConfStatus(int confInstType) {
        return confStatus;
    }
}
