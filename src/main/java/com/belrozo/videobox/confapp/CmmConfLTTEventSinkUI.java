/*
 * Turns native callbacks about transcribed text, meeting speaking language and transcription
 * status into events posted through ConfStateCenter. One lazily created instance owns a native
 * handle, which initialize creates and finalize releases. Each callback logs its arguments and
 * passes any failure from parsing or dispatch to the thread's default uncaught-exception handler
 * instead of throwing it to the caller.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.state.ConfStateCenter;
import com.belrozo.videobox.utils.TraceUtils;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.NativeMsgEvent;
import us.zoom.proguard.NativeMsgKey;
import us.zoom.proguard.lp;

public class CmmConfLTTEventSinkUI {
    private static final String TAG = "CmmConfLTTEventSinkUI";
    private static CmmConfLTTEventSinkUI instance = null;

    private ListenerList mListenerList = new ListenerList();

    /**
     * Zero means not initialized; both initialized() and finalize test for it.
     */
    private long mNativeHandle = 0;

    private CmmConfLTTEventSinkUI() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public synchronized static CmmConfLTTEventSinkUI getInstance() {
        if (instance == null) {
            instance = new CmmConfLTTEventSinkUI();
        }
        return instance;
    }

    private boolean initialized() {
        return (mNativeHandle != 0);
    }

    /**
     * Releases the native side only if initialize succeeded, because a failed or skipped
     * nativeInit leaves the handle at zero.
     */
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    private native long nativeInit();

    private native void nativeUninit(long handle);

    protected long getNativeHandle() {
        return mNativeHandle;
    }

    public void initialize(){
        ZMLog.i(TAG, "initialize");
        // Repeat calls return early once the handle is nonzero, so each instance creates its
        // native side at most once. If nativeInit throws, the handle stays zero and a later call
        // tries again.
        if (initialized()) {
            return;
        }
        try {
            mNativeHandle = nativeInit();
            ZMLog.d(TAG, "init: ");
            TraceUtils.trace("init");
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init CmmConfLTTEventSinkUI failed");
        }
    }

    public void onLTTTextMessageReceived(byte[] data, int op) {
        try {
            // data must be a serialized CCMessage. If parsing fails, nothing is posted and the
            // catch below handles the failure.
            ConfAppProtos.CCMessage ccMessage = ConfAppProtos.CCMessage.parseFrom(data);
            // The op code and the parsed message together form the event payload.
            lp lttMsg = new lp(op, ccMessage);
            ZMLog.i(TAG, "onLTTTextMessageReceived, content=%s,op=%d", ccMessage.getContent(), op);
            ConfStateCenter.getInstance()
                    .sendNativeMsg(new NativeMsgEvent(
                            new NativeMsgKey(1, ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_MESSAGE_RECEIVED),
                            lttMsg
                    ));
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    public void onMeetingSpeakingLanguageUpdated(int newLang, int oldLang) {
        ZMLog.i(TAG, "onMeetingSpeakingLanguageUpdated, newLang=%d,oldLang=%d", newLang, oldLang);
        try {
            // Only the event key is posted; newLang and oldLang go to the log but not into the
            // event.
            ConfStateCenter.getInstance()
                    .sendNativeMsg(new NativeMsgEvent(
                            new NativeMsgKey(1, ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_MEETING_SPEAKING_LANGUAGE_UPDATED)
                    ));
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    public void onStatusUpdated(int lttTextStatus) {
        ZMLog.i(TAG, "onStatusUpdated, lttTextStatus = " + lttTextStatus);
        // Any status other than 1 is logged and dropped. When a status is posted, it is also the
        // payload.
        if (lttTextStatus == 1) {
            try {
                ConfStateCenter.getInstance()
                        .sendNativeMsg(new NativeMsgEvent(
                                new NativeMsgKey(1, ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED),
                                lttTextStatus
                        ));
            } catch (Throwable t) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
            }
        }
    }

    /**
     * Only logs the result and posts nothing.
     */
    public void sinkSub(int lang, int src, boolean success) {
        ZMLog.i(TAG, "sinkSub, lang=%d,src=%d,success=%b", lang, src, success);
    }
}
