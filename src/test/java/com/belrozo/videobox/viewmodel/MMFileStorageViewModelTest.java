/*
 * Checks how MMFileStorageViewModel decides, for a session id, whether the chat is linked to file
 * storage. Linked sessions come from the companion map of EmbeddedFileIntegrationRepository. A
 * session mapped to a root id gets that folder and no error. A session mapped to null is asked for
 * OAuth with a URL built from its id. A session absent from the map gets an empty folder that
 * skips the root node search.
 */
package com.belrozo.videobox.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.model.ZmFolder;
import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository;
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoBoxApplication.class)
public class MMFileStorageViewModelTest {

    /**
     * checkIsSharePointChannelThenUpdateNode is a suspend function, so it is called from Java
     * inside runBlocking, which hands it the continuation. The main looper is then drained so the
     * LiveData values are set before they are read.
     */
    private static MMFileStorageViewModel check(String sessionId) throws InterruptedException {
        MMFileStorageViewModel model = new MMFileStorageViewModel();
        model.setSessionId(sessionId);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> model.checkIsSharePointChannelThenUpdateNode(continuation));
        shadowOf(Looper.getMainLooper()).idle();
        return model;
    }

    @Test
    public void aStorageChannelGetsItsRootFolderAndOtherChatsSkipTheSearch() throws Exception {
        EmbeddedFileIntegrationRepository.Companion.getLinkedSessions().put("shared-1", "root-1");
        MMFileStorageViewModel model = check("shared-1");
        assertEquals(new ZmFolder("root-1", null, false), model.getFolder().getValue());
        assertEquals(CommonErrorType.NO_ERROR, model.getErrorType().getValue());

        assertEquals(new ZmFolder("", null, true), check("plain-chat").getFolder().getValue());
    }

    @Test
    public void anUnauthorisedStorageAsksForOAuth() throws Exception {
        // A session linked with a null root stands for storage that is not yet authorised.
        EmbeddedFileIntegrationRepository.Companion.getLinkedSessions().put("shared-2", null);
        MMFileStorageViewModel model = check("shared-2");
        assertEquals(CommonErrorType.FILE_INTEGRATION_ERROR_NEED_OAUTH, model.getErrorType().getValue());
        assertEquals("http://localhost/oauth/shared-2", model.getUrl().getValue());
        assertTrue(model.getFolder().getValue().getSkipRootNodeSearch());
    }
}
