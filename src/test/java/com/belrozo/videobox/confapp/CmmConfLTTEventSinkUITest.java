/*
 * Drives the CmmConfLTTEventSinkUI singleton and checks what reaches the conference view model's
 * live data. A received caption is posted with its op and text. Status 1 is posted, while status 3
 * leaves the value unset. A caption that cannot be read goes to the default uncaught-exception
 * handler instead of being thrown to the caller.
 */
package com.belrozo.videobox.confapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.proguard.lp;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class CmmConfLTTEventSinkUITest {
    /**
     * View model for a started permission activity; the sink's events appear in its live data.
     */
    private final ZmBaseConfViewModel conference = ConfViewModelProvider.getInstance()
            .getViewModel(Robolectric.setupActivity(ZmBaseConfPermissionActivity.class));
    /**
     * The sink is a singleton, so state from one test can carry into the next.
     */
    private final CmmConfLTTEventSinkUI sink = CmmConfLTTEventSinkUI.getInstance();

    @Test
    public void captionsAndTheActiveStatusReachTheMeeting() {
        // initialize is called before any event is delivered.
        sink.initialize();
        // Encodes a caption message as bytes and delivers it with op 2.
        sink.onLTTTextMessageReceived(new ConfAppProtos.CCMessage("Namaste").toByteArray(), 2);
        // The posted value, cast to lp, carries the op and the caption text.
        lp caption = (lp) conference.getLiveData(ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_MESSAGE_RECEIVED).getValue();
        assertEquals(2, caption.getOp());
        assertEquals("Namaste", caption.getMessage().getContent());

        // Status 3 posts nothing, so the status live data stays null.
        sink.onStatusUpdated(3);
        assertNull(conference.getLiveData(ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED).getValue());
        // Status 1 is posted as is.
        sink.onStatusUpdated(1);
        assertEquals(1, conference.getLiveData(ZmConfNativeMsgType.CC_MULTIPLE_LANGUAGE_TRANSCRIPTION_STATUS_UPDATED).getValue());
    }

    @Test
    public void anUnreadableCaptionGoesToTheUncaughtExceptionHandler() {
        // The previous handler is saved and restored in finally, so other tests keep the normal
        // handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda record the exception.
        Throwable[] reported = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported[0] = e);
        try {
            // Null bytes cannot be parsed; the call returns normally and the NullPointerException
            // reaches the handler.
            sink.onLTTTextMessageReceived(null, 0);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(reported[0] instanceof NullPointerException);
    }
}
