/*
 * Checks PtIpcHelper and ConfIPCHelper against the services the application binds through
 * bindServices. With no services bound, some calls return fixed defaults and others throw
 * ZMIllegalStateException. With services bound, answers come from the PTApp and conference state
 * set up in the same test. The last case shows how a service's exception is passed back: an
 * IllegalStateException carrying IPC_TIME_OUT_MESSAGE turns into a TimeoutException, while another
 * exception comes back as the very same object.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.PTService;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class IpcHelpersTest {
    private final PtIpcHelper pt = PtIpcHelper.getInstance();
    private final ConfIPCHelper confIpc = ConfIPCHelper.getInstance();

    @Test
    public void withoutBoundServicesTheDefaultsApply() {
        // Binding null for both services leaves nothing to ask, so each call below either falls
        // back to its default or throws.
        VideoBoxApplication.getInstance().bindServices(null, null);
        assertEquals(102, pt.getPtLoginType());
        assertTrue(pt.disablePhoneAudio());
        assertNull(pt.getFavoriteListWithFilter("all"));
        assertEquals("", pt.getUrlByType(1));
        assertFalse(pt.isInFront());
        assertFalse(confIpc.isInFront());
        // isSignedIn and isCurrentMeetingHost have no default, so without a bound service they
        // throw ZMIllegalStateException instead of returning a value.
        try {
            pt.isSignedIn();
            fail();
        } catch (ZMIllegalStateException expected) {
        }
        try {
            confIpc.isCurrentMeetingHost();
            fail();
        } catch (ZMIllegalStateException expected) {
        }
    }

    @Test
    public void boundServicesAnswerFromTheirProcess() {
        VideoBoxApplication.getInstance().bindServices(new ConfService(), new PTService());
        // Signing in, then making user 501 both the host and the current user, gives the bound
        // services state to report: login type 100, signed in, and meeting host.
        PTApp.getInstance().signIn(new PTUserProfile("asha@chat", "Asha", 100), "https://localhost");
        CmmUser me = new CmmUser(501, "Asha");
        me.setHost(true);
        IConfInst conf = ConfInstManager.getInstance().getConfInst();
        conf.getUserList().addUser(me);
        conf.setMyself(501);

        assertEquals(100, pt.getPtLoginType());
        assertTrue(pt.isSignedIn());
        assertFalse(pt.disablePhoneAudio());
        assertTrue(confIpc.isCurrentMeetingHost());
    }

    @Test
    public void onlyTheIpcTimeOutMessageBecomesATimeout() {
        IllegalStateException other = new IllegalStateException("other");
        // Anonymous subclasses override single methods to throw, so each helper call below reaches
        // exactly one throwing method.
        VideoBoxApplication.getInstance().bindServices(new ConfService() {
            @Override
            public boolean disableConfAudio() {
                throw new IllegalStateException(ConfIPCHelper.IPC_TIME_OUT_MESSAGE);
            }
        }, new PTService() {
            @Override
            public boolean isPairedZR() {
                throw new IllegalStateException(ConfIPCHelper.IPC_TIME_OUT_MESSAGE);
            }

            @Override
            public boolean isTaiWanZH() {
                // The same instance kept in other is thrown, so assertSame can prove it is passed
                // through, not wrapped or replaced.
                throw other;
            }
        });
        try {
            pt.isPairedZR();
            fail();
        } catch (Exception e) {
            // The whole Exception is caught because TimeoutException is checked, and the assertion
            // then tells the timeout apart from any other failure.
            assertTrue(e instanceof TimeoutException);
        }
        try {
            confIpc.disableConfAudio();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof TimeoutException);
        }
        try {
            pt.isTaiWanZH();
            fail();
        } catch (Exception e) {
            assertSame(other, e);
        }
    }
}
