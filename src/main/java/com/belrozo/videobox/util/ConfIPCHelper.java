/*
 * Links this process to a conference service reached through IConfService and sends sign-in and
 * status events through ZmConfBroadCastReceiver. One shared instance comes from getInstance and
 * holds no other state. The broadcast methods build an event, wrap it with a numeric code in a
 * ConfBroadcastMessage, and send it with the application context. The remote-call methods fetch
 * the application and its service on every call, and throw ZMIllegalStateException when either is
 * null. They turn an IllegalStateException carrying the timeout text into TimeoutException and
 * pass every failure out through rethrow, while isInFront answers false instead.
 */
package com.belrozo.videobox.util;

import android.os.RemoteException;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.common.PtLongValueEvent;
import com.belrozo.videobox.broadcast.model.pt.PtIntLongBoolEvent;
import com.belrozo.videobox.broadcast.model.pt.PtWebSignInEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.concurrent.TimeoutException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ConfBroadcastMessage;

public class ConfIPCHelper {
    /**
     * Created lazily on the first getInstance call and kept for the life of the class.
     */
    private static ConfIPCHelper sInstance;
    private static final String TAG = "ConfIPCHelper";
    public static final int IPC_TIMEOUT_MS = 300;
    /**
     * Matched exactly against the message of an IllegalStateException raised by the service call;
     * any other message is rethrown as it is.
     */
    public static final String IPC_TIME_OUT_MESSAGE = "IPC_TIME_OUT_EXCEPTION in ipc call";

    private ConfIPCHelper() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up with
     * one instance.
     */
    public synchronized static ConfIPCHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConfIPCHelper();
        }
        return sInstance;
    }

    /**
     * The third event field holds the profile's user name only while web sign-on is active and a
     * profile exists; otherwise it stays the empty string.
     */
    public void broadcastWebSignInState() {
        String signSite = PTApp.getInstance().getUrlAction();
        String avatarPath = "";
        if (PTApp.getInstance().isWebSignedOn()) {
            PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
            if (userProfile != null) {
                avatarPath = userProfile.getUserName();
            }
        }
        // isWebSignedOn is read a second time here, separately from the check above.
        PtWebSignInEvent event = new PtWebSignInEvent(PTApp.getInstance().isWebSignedOn(), signSite, avatarPath);
        // The code 8 tells receivers which event type the message carries; the status and
        // long-value broadcasts below use 5 and 6.
        ConfBroadcastMessage message = new ConfBroadcastMessage(8, event);
        ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), message);
    }

    public void broadcastStatus(int status, long reason, boolean isMyself) {
        PtIntLongBoolEvent event = new PtIntLongBoolEvent(status, reason, isMyself);
        ConfBroadcastMessage message = new ConfBroadcastMessage(5, event);
        ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), message);
    }

    public void broadcastLongEvent(long value) {
        PtLongValueEvent event = new PtLongValueEvent(value);
        ConfBroadcastMessage message = new ConfBroadcastMessage(6, event);
        ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), message);
    }

    /**
     * Any failure reaches the caller unchanged through rethrow, including the checked
     * TimeoutException, even though the method declares no exceptions.
     */
    public boolean isCurrentMeetingHost() {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "isCurrentMeetingHost failed for IConfService is null");
                throw new ZMIllegalStateException("IConfService is null");
            }

            // Only the remote call sits inside this try, so the null-check exceptions above skip
            // the timeout check and go straight to the outer catch.
            try {
                boolean result = service.isCurrentMeetingHost();
                return result;
            } catch (IllegalStateException e) {
                if (IPC_TIME_OUT_MESSAGE.equals(e.getMessage())) {
                    // With the timeout message, an IllegalStateException "IPC_TIME_OUT_EXCEPTION
                    // in ipc call" becomes TimeoutException("IPC Time out"), and the outer catch
                    // then rethrows it.
                    throw new TimeoutException("IPC Time out");
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike the other remote calls, this one never reports a missing application or service as an
     * error; both cases, and a RemoteException, give false.
     */
    public boolean isInFront() {
        boolean inFront;
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        if (app == null) {
            return false;
        }
        IConfService service = app.getConfService();
        if (service == null) {
            ZMLog.e(TAG, "isInFront confService is null");
            return false;
        }
        // Only RemoteException is caught here; an IllegalStateException from the service still
        // propagates to the caller.
        try {
            inFront = service.isInFront();
        } catch (RemoteException e) {
            ZMLog.e(TAG, e, "isInFront failed");
            inFront = false;
        }
        return inFront;
    }

    /**
     * Follows the same null checks and timeout mapping as isCurrentMeetingHost. The message for a
     * null service names the method rather than the service.
     */
    public boolean loginToJoinMeeting() {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "loginToJoinMeeting failed for IConfService is null");
                throw new ZMIllegalStateException("loginToJoinMeeting is null");
            }

            try {
                boolean result = service.loginToJoinMeeting();
                return result;
            } catch (IllegalStateException e) {
                if (IPC_TIME_OUT_MESSAGE.equals(e.getMessage())) {
                    throw new TimeoutException("IPC Time out");
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the service's answer directly. A RemoteException is not caught by the inner handler
     * and reaches the caller unchanged through rethrow.
     */
    public boolean tryRetrieveMicrophone() {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "tryRetrieveConfMicrophone failed for IConfService is null");
                throw new ZMIllegalStateException("IConfService is null");
            }

            try {
                return service.tryRetrieveMicrophone();
            } catch (IllegalStateException e) {
                if (IPC_TIME_OUT_MESSAGE.equals(e.getMessage())) {
                    throw new TimeoutException("IPC Time out");
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The byte array is passed to the service as it is; no timeout mapping applies here.
     */
    public void sendMessage(byte[] wrapped_msg) {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "sendMessage ptService is null");
                throw new ZMIllegalStateException("IConfService is null");
            }
            try {
                service.sendMessage(wrapped_msg);
            } catch (RemoteException e) {
                ZMLog.e(TAG, e, "sendMessage failed");
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * All five arguments are forwarded in order to the service; the result is whatever the service
     * returns.
     */
    public boolean alertWhenAvailable(String senderName, String senderNumber,
                                      String mid, boolean hasVideo, String meetingHost) {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "onAlertWhenAvailable failed for IConfService is null");
                throw new ZMIllegalStateException("IConfService is null");
            }

            try {
                return service.alertWhenAvailable(senderName, senderNumber, mid, hasVideo, meetingHost);
            } catch (IllegalStateException e) {
                if (IPC_TIME_OUT_MESSAGE.equals(e.getMessage())) {
                    throw new TimeoutException("IPC Time out");
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shares the null-check and timeout-mapping steps used by the other boolean remote calls.
     */
    public boolean disableConfAudio() {
        try {
            VideoBoxApplication app = VideoBoxApplication.getInstance();
            if (app == null) {
                throw new ZMIllegalStateException("VideoBoxApplication is null");
            }
            IConfService service = app.getConfService();
            if (service == null) {
                ZMLog.e(TAG, "disableConfAudio failed for IConfService is null");
                throw new ZMIllegalStateException("IConfService is null");
            }

            try {
                return service.disableConfAudio();
            } catch (IllegalStateException e) {
                if (IPC_TIME_OUT_MESSAGE.equals(e.getMessage())) {
                    throw new TimeoutException("IPC Time out");
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it can never fail, and the throwable keeps its
        // real type.
        throw (T) thrown;
    }
}
