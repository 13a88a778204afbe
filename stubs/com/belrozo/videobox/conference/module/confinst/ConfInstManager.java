// Stand-in for the meeting SDK's registry of conference instances (type 1 is the default meeting, 0 the current one).
package com.belrozo.videobox.conference.module.confinst;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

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

    private final IDefaultConfContext confContext = new IDefaultConfContext();
    private final IDefaultConfStatus defaultConfStatus = new IDefaultConfStatus();

    public IConfInst getConfInst(int confInstType) {
        return getConfInstByType(confInstType);
    }

    public CmmUserList getConfUserList() {
        return getUserList();
    }

    public ConfStatus getConfStatusObj(int confInstType) {
        return getConfStatus(confInstType);
    }

    public IDefaultConfContext getDefaultConfContext() {
        return confContext;
    }

    public IDefaultConfStatus getConfStatus() {
        return defaultConfStatus;
    }

    public IDefaultConfContext getConfContext() {
        return getDefaultConfContext();
    }

    public IDefaultConfStatus getConfStatusObj() {
        return getConfStatus();
    }

    public ShareSessionMgr getShareSessionMgr() {
        return getDefaultConfInst().getShareObj();
    }

    /** The conference controlled from this screen, and the one in front: the default meeting. */
    public IConfInst getConfController() {
        return getDefaultConfInst();
    }

    public IConfInst getCurrentConfInst() {
        return getDefaultConfInst();
    }

    public IDefaultConfStatus getConfRuntime() {
        return getConfStatus();
    }

    public ShareSessionMgr getShareObj() {
        return getDefaultConfInst().getShareObj();
    }
}
