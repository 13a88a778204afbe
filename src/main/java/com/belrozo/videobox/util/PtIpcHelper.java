/*
 * Forwards calls from this process to a remote IPTService that is fetched from the
 * VideoBoxApplication singleton on every call; the helper keeps no service reference. Most methods
 * follow one shape. They throw ZMIllegalStateException if the application is missing and return a
 * per-method fallback value if the service is not bound. Otherwise they delegate and turn an
 * IllegalStateException carrying the IPC timeout message into a TimeoutException. Lombok's
 * @SneakyThrows lets these checked exceptions escape without throws clauses, so callers can meet
 * TimeoutException or RemoteException at runtime. isInFront, isSignedIn and isSignedInChecked
 * depart from this shape.
 */
package com.belrozo.videobox.util;

import android.os.RemoteException;

import com.belrozo.videobox.IPTService;
import com.belrozo.videobox.VideoBoxApplication;

import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;
import us.zoom.androidlib.util.ZMLog;

/**
 * Singleton with no state of its own besides the instance; every method looks up the service
 * again, so a service that binds later is picked up without any reset.
 */
public class PtIpcHelper {
    private static final String TAG = "PTIPCHelper";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PtIpcHelper instance;

    private PtIpcHelper() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized PtIpcHelper getInstance() {
        if (instance == null) {
            instance = new PtIpcHelper();
        }
        return instance;
    }

    /**
     * service call invoke interface.
     *
     * @param params 参数
     */
    @SneakyThrows
    public int invokeService(final String[] params, final String[] data, final String cmd,
            final long seq, final String func, int timeOut) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // Returns -1 when no service is bound; the arguments, including timeOut, are handed to
            // the service as given.
            return -1;
        }

        try {
            return ptService.invoke(params, data, cmd, seq, func, timeOut);
        } catch (IllegalStateException e) {
            // The timeout is recognised only by an exact message match, and the constant on the
            // left keeps a null message from throwing. Any other IllegalStateException is rethrown
            // unchanged.
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * This is a method to get PT type
     */
    @SneakyThrows
    public int getPtLoginType() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // Returns 102 here, not the -1 that invokeService uses, when no service is bound.
            return 102;
        }

        try {
            ZMLog.i(TAG, "getPTLoginType, call PTService");

            return ptService.getPTLoginType();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 检测手机是否有通话
     * @return true/false
     */
    @SneakyThrows
    public boolean hasActivePhoneCall() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // A missing service is reported as no active call.
            return false;
        }

        try {
            ZMLog.i(TAG, "hasActivePhoneCall, call PTService");

            return ptService.hasActivePhoneCall();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 是否已经登录PT账号
     */
    @SneakyThrows
    public boolean isSignedIn() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        // Unlike most methods here, a missing service is an error rather than a fallback value. A
        // false result therefore always comes from the service itself.
        if (ptService == null) {
            ZMLog.e(TAG, "isSignedIn failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }

        try {
            return ptService.isSignedIn();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 是否在前台
     */
    public boolean isInFront() {
        // There is no @SneakyThrows on this method, and a missing application yields false instead
        // of an exception.
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            return false;
        } else {
            IPTService ptService = app.getPTService();
            if (ptService != null) {
                try {
                    return ptService.isInFront();
                } catch (RemoteException e) {
                    ZMLog.e(TAG, e, "isInFront failed");
                }
            } else {
                ZMLog.e(TAG, "isInFront ptService is null");
            }
            return false;
        }
    }

    /**
     * 本地用户是否配对了Zoom Room
     * @return 如果没有配对zr，返回false
     */
    @SneakyThrows
    public boolean isPairedZR() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // A missing service is reported as not paired.
            return false;
        }

        try {
            ZMLog.i(TAG, "isPairedZR, call PTService");

            return ptService.isPairedZR();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 检测是否登录了
     * @return true/false
     */
    @SneakyThrows
    public boolean isSignedInChecked() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        // As in isSignedIn, a missing service throws instead of returning false.
        if (ptService == null) {
            ZMLog.e(TAG, "isSignedIn failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }

        try {
            return ptService.isSignedInChecked();
        } catch (RemoteException e) {
            throw e;
        }
    }

    /**
     * 禁用手机音频
     * @return true/false
     */
    @SneakyThrows
    public boolean disablePhoneAudio() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // Returns true when no service is bound, unlike the other boolean methods, which fall
            // back to false.
            return true;
        }

        try {
            ZMLog.i(TAG, "disablePhoneAudio, call PTService");

            return ptService.disablePhoneAudio();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 是否繁体中文
     */
    @SneakyThrows
    public boolean isTaiWanZH() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // A missing service is read as not Traditional Chinese.
            return false;
        }

        try {
            ZMLog.i(TAG, "isTaiWanZH, call PTService");

            return ptService.isTaiWanZH();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 本地用户是否有权限使用zoomphone
     */
    @SneakyThrows
    public boolean isZoomPhoneSupported() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // A missing service is read as Zoom Phone not supported.
            return false;
        }

        try {
            ZMLog.i(TAG, "isZoomPhoneSupported, call PTService");

            return ptService.isZoomPhoneSupported();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 获取收藏列表
     *
     * @param reg 请求包
     * @return 返回结果
     */
    @SneakyThrows
    public byte[] getFavoriteListWithFilter(String reg) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService != null) {
            try {
                ZMLog.i(TAG, "FavoriteMgr_getFavoriteListWithFilter, call PTService");

                // The request string is passed through and the byte array comes back as the
                // service returns it; this helper does no parsing.
                return ptService.getFavoriteListWithFilter(reg);
            } catch (IllegalStateException e) {
                if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                    throw new TimeoutException("IPC Time out");
                } else {
                    throw e;
                }
            }
        } else {
            // Returns null when no service is bound, so callers must check for null before reading
            // the array.
            return null;
        }
    }

    /**
     * 获取本地图片地址
     * @param s 请求包
     */
    @SneakyThrows
    public String getLocalPicturePath(String s) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService != null) {
            try {
                ZMLog.i(TAG, "FavoriteMgr_getLocalPicturePath, call PTService");

                return ptService.getLocalPicturePath(s);
            } catch (IllegalStateException e) {
                if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage()))  {
                    throw new TimeoutException("IPC Time out");
                } else {
                    throw e;
                }
            }
        } else {
            // Returns null when no service is bound, the same as getFavoriteListWithFilter.
            return null;
        }
    }

    /**
     * 获取url
     */
    @SneakyThrows
    public String getUrlByType(int type) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // Returns an empty string rather than null when no service is bound, so callers that
            // only check for null will go on with "".
            return "";
        }

        try {
            ZMLog.i(TAG, "getURLByType, call PTService");

            return ptService.getURLByType(type);
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 判断是否可以控制 zr 会议
     */
    @SneakyThrows
    public boolean canControlZRMeeting() {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // A missing service is read as no permission to control the meeting.
            return false;
        }

        try {
            ZMLog.i(TAG, "canControlZRMeeting, call PTService");

            return ptService.canControlZRMeeting();
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }

    /**
     * 同步会议聊天选项
     */
    @SneakyThrows
    public String syncConfChatOption(String groupId, int aoption) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }

        IPTService ptService = app.getPTService();
        if (ptService == null) {
            // Returns an empty string when no service is bound, the same fallback as getUrlByType.
            return "";
        }

        try {
            ZMLog.i(TAG, "syncConfChatOption, call PTService");

            return ptService.syncConfChatOption(groupId, aoption);
        } catch (IllegalStateException e) {
            if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            } else {
                throw e;
            }
        }
    }
    
}
